/*
 * Exercises the browser's bookmark drawer inside a real BrowserFragment, hosted by a
 * NavHostFragment on the browser navigation graph. Tests click buttons, fill the add and edit
 * dialogs and tap rows of BrowserDialog lists. They then wait with await for the drawer's adapter
 * items, a toast or WebView state to change, because those updates show up only on later
 * main-looper runs. The second test adds straight to the shared repository and waits for the
 * address bar's suggestions to include it.
 */
package browser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import app.browser2.BrowserFragment;
import bookmarks.Bookmark;

/** The bookmarks drawer in the browser: add, rename, open, options, delete, tools. */
@RunWith(RobolectricTestRunner.class)
public class BookmarkDrawerTest {

    /**
     * Runs every task queued on the main looper.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 600 times 25 ms, about 15 seconds, and returns false instead of throwing so the
     * caller's assertTrue reports the failure.
     */
    private static boolean await(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 600; i++) {
            idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /**
     * Searches child fragment managers depth-first, since the BrowserFragment sits inside the
     * NavHostFragment, not at the top level.
     */
    private static BrowserFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BrowserFragment) {
                return (BrowserFragment) fragment;
            }
            BrowserFragment found = find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static AlertDialog dialog() throws Exception {
        // The one-element array lets the lambda keep the dialog it found for the return.
        AlertDialog[] shown = new AlertDialog[1];
        await(() -> (shown[0] = (AlertDialog) ShadowDialog.getLatestDialog()) != null && shown[0].isShowing());
        return shown[0];
    }

    /** Taps the row of a list dialog (BrowserDialog) with this title. */
    private static void choose(String title) throws Exception {
        RecyclerView list = dialog().findViewById(R.id.dialog_list);
        // The dialog's list has no row views until it is measured and laid out, so it is given
        // 1000 pixels of width and up to 2000 of height first.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // contentEquals compares against the CharSequence from getText without converting it.
            if (title.contentEquals(((android.widget.TextView) row.findViewById(R.id.dialog_item_title)).getText())) {
                row.performClick();
                idle();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    private static List<String> titles(BookmarksView drawer) {
        List<String> titles = new ArrayList<>();
        // Reads the adapter's items, not on-screen rows, so it works without any layout.
        for (BookmarkItem item : ((BookmarksView.BookmarkAdapter) ((RecyclerView) drawer.findViewById(R.id.bookmark_list)).getAdapter()).items) {
            titles.add(item.bookmark.getTitle());
        }
        return titles;
    }

    private static void open(BrowserFragment browser, String url) {
        // The entry's title is its URL; showHistoryEntry loads it in the current tab.
        browser.showHistoryEntry(new Bookmark.BookmarkEntry(url, url, 0, Bookmark.BookmarkFolder.ROOT));
        idle();
    }

    private static void addCurrentPage(BookmarksView drawer, String title) throws Exception {
        drawer.findViewById(R.id.bookmark_add_button).performClick();
        AlertDialog add = dialog();
        ((EditText) add.findViewById(R.id.bookmark_title_input)).setText(title);
        add.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void bookmarksAreAddedRenamedOpenedAndDeletedFromTheDrawer() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NavHostFragment.create(R.xml.browser_nav_graph)).commitNow();
        idle();
        BrowserFragment browser = find(activity.getSupportFragmentManager());
        BookmarksView drawer = browser.requireView().findViewById(R.id.bookmark_drawer);

        open(browser, "https://one.example/");
        // The tab's favicon is the bitmap the second bookmark's row is later expected to show.
        android.graphics.Bitmap icon = android.graphics.Bitmap.createBitmap(16, 16, android.graphics.Bitmap.Config.ARGB_8888);
        browser.currentTab().favicon = icon;
        // with a page to go forward to, adding a bookmark stays on the page
        org.robolectric.shadows.ShadowWebView page = shadowOf(browser.currentTab().getPageView());
        // Two history entries followed by goBack leave a page to go forward to.
        page.pushEntryToHistory("https://one.example/");
        page.pushEntryToHistory("https://next.example/");
        browser.currentTab().getPageView().goBack();
        addCurrentPage(drawer, "One");
        assertTrue(await(() -> "Bookmark added".equals(ShadowToast.getTextOfLatestToast())));
        // No goForward call was made, so adding the bookmark stayed on the current page.
        assertEquals(0, page.getGoForwardInvocations());
        open(browser, "https://two.example/");
        // A blank title, so the drawer lists this bookmark under its URL.
        addCurrentPage(drawer, "  ");
        assertTrue(await(() -> titles(drawer).equals(List.of("https://two.example/", "One"))));
        RecyclerView list = drawer.findViewById(R.id.bookmark_list);
        // Measures and lays out on every poll so rows are rebound while the icon arrives; the
        // check is for the same Bitmap object.
        assertTrue(await(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 800, 2000);
            return ((BookmarksView.BookmarkAdapter) list.getAdapter()).items.get(1).icon == icon;
        }));

        // long press: edit, rename into a folder
        list.getChildAt(0).performLongClick();
        choose("Edit bookmark");
        AlertDialog edit = dialog();
        ((EditText) edit.findViewById(R.id.bookmark_title_input)).setText("Two");
        ((EditText) edit.findViewById(R.id.bookmark_folder_input)).setText("Work");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertTrue(await(() -> titles(drawer).equals(List.of("Work", "One"))));

        // a tap opens the folder, then the bookmark in the current tab
        drawer.handleItemClick(new Bookmark.BookmarkFolder("Work"));
        assertTrue(await(() -> titles(drawer).equals(List.of("Two"))));
        // The folder's rows need a new layout before a child can be clicked.
        list.layout(0, 0, 800, 2000);
        list.getChildAt(0).performClick();
        assertTrue(await(() -> "https://two.example/".equals(shadowOf(browser.currentTab().getPageView()).getLastLoadedUrl())));

        // options: open in a new tab, then delete
        list.getChildAt(0).performLongClick();
        choose("Open in new tab");
        // The tab count goes to two, so the bookmark opened in a new tab.
        assertEquals(2, browser.getTabsModel().size());
        list.getChildAt(0).performLongClick();
        choose("Delete bookmark");
        assertTrue(await(() -> titles(drawer).isEmpty()));
        // Back returns to the root, where the empty Work folder is no longer listed.
        drawer.findViewById(R.id.bookmark_back_button).performClick();
        assertTrue(await(() -> titles(drawer).equals(List.of("One"))));

        // tools: the desktop-site switch of the current tab
        String mobile = browser.currentTab().getPageView().getSettings().getUserAgentString();
        drawer.findViewById(R.id.bookmark_tools_button).performClick();
        choose("Desktop site");
        assertNotEquals(mobile, browser.currentTab().getPageView().getSettings().getUserAgentString());
    }

    @Test
    public void bookmarksFeedTheAddressBarSuggestions() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NavHostFragment.create(R.xml.browser_nav_graph)).commitNow();
        idle();
        BrowserFragment browser = find(activity.getSupportFragmentManager());
        com.brinevo.android.mymedia.app.MyMediaApplication.instance.appComponent.bookmarkRepository
                .add(new Bookmark.BookmarkEntry("https://recipes.example/soup", "Soup recipes", 0,
                        Bookmark.BookmarkFolder.ROOT)).blockingGet();
        // The suggestions pick up the new bookmark on a later looper run, so the test waits, then
        // checks that its URL comes first for the matching word.
        assertTrue(await(() -> !browser.suggestions.suggestionsFor("soup").isEmpty()));
        assertEquals("https://recipes.example/soup", browser.suggestions.suggestionsFor("soup").get(0).getUrl());
    }
}

/*
 * Drives BrowserFragment inside MainActivity, started through BrowserHost, and checks the tab as a
 * user would meet it. It covers the address bar, tabs kept across restarts and bottom navigation,
 * suggestions, toolbar colour and hiding, history, incognito, camera permissions, MainActivity's
 * intents, keys and Back, and the interstitial callbacks. host is set by startBrowser and used
 * later for restarts and for finding the fragment again, since incognito and recreation put a
 * different BrowserFragment on screen. server is created only by the suggestions test, so tearDown
 * checks it for null before stopping it.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.PermissionRequest;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.app.MyMediaApplication;
import com.brinevo.android.mymedia.browser.database.WebPage;
import com.brinevo.android.mymedia.browser.icon.TabCountView;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import bookmarks.Bookmark;
import standin.browser.SearchSuggestionsServer;
import views.BrowserTab;

/** What the browser tab does, through the browser as the app starts it. */
@RunWith(RobolectricTestRunner.class)
public class BrowserTabTest {
    private BrowserHost host;
    private SearchSuggestionsServer server;

    @After
    public void tearDown() {
        if (server != null) {
            server.stop();
        }
    }

    /**
     * Replaces host on every call, so a test that restarts the app keeps working with the newest
     * activity.
     */
    private BrowserFragment startBrowser() {
        host = BrowserHost.start();
        return host.browser();
    }

    private static void idle() {
        BrowserHost.idle();
    }

    private static String loaded(BrowserFragment browser) {
        return BrowserHost.loaded(browser);
    }

    private static void type(BrowserFragment browser, String text) {
        BrowserHost.type(browser, text);
    }

    @Test
    public void addressBarOpensUrlsAndSearchesAndNavigates() {
        BrowserFragment browser = startBrowser();
        // A fresh start loads the default start page in its only tab.
        assertEquals("https://duckduckgo.com/", loaded(browser));
        type(browser, "example.com");
        assertEquals("http://example.com/", loaded(browser));
        com.brinevo.android.mymedia.browser.view.SearchView bar = browser.requireView().findViewById(R.id.search);
        // With the default display the bar shows example.com rather than the loaded URL; after
        // UrlDisplay.URL and updateUi it shows the full address.
        assertEquals("example.com", bar.getText().toString());
        browser.getSettings().setUrlDisplay(app.browser.UrlDisplay.URL);
        browser.updateUi();
        assertEquals("http://example.com/", bar.getText().toString());
        type(browser, "cats and dogs");
        assertEquals("https://duckduckgo.com/?q=cats+and+dogs", loaded(browser));
        // Blank input loads nothing, so the last loaded URL is still the search.
        type(browser, "   ");
        assertEquals("https://duckduckgo.com/?q=cats+and+dogs", loaded(browser));

        WebView page = browser.currentTab().getPageView();
        // setCanGoBack lets the back button reach goBack on the shadow WebView; reload is counted
        // the same way.
        shadowOf(page).setCanGoBack(true);
        browser.requireView().findViewById(R.id.action_back).performClick();
        browser.requireView().findViewById(R.id.action_reload).performClick();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertEquals(1, shadowOf(page).getReloadInvocations());
        // Calls the registered download listener directly; the file must bring up a dialog rather
        // than download at once.
        shadowOf(page).getDownloadListener().onDownloadStart("http://example.com/file.zip", "agent", null, "application/zip", 2048);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        browser.getSettings().setHomepage("https://home.example/");
        browser.requireView().findViewById(R.id.action_home).performClick();
        // The home button reads the homepage setting when pressed, so the value set just before it
        // is the one loaded.
        assertEquals("https://home.example/", loaded(browser));
    }

    @Test
    public void tabsOpenSwitchCloseAndComeBackOnTheNextStart() {
        BrowserFragment browser = startBrowser();
        type(browser, "first.example");
        // The new-tab button adds a tab and makes it current, so the next typing loads in that
        // tab.
        browser.requireView().findViewById(R.id.action_new_tab).performClick();
        idle();
        type(browser, "second.example");
        assertEquals(2, browser.getTabsModel().size());
        // The tab count icon follows the model's size.
        assertEquals(2, ((TabCountView) browser.requireView().findViewById(R.id.tab_count)).count);

        browser.setTabIndex(0);
        idle();
        assertEquals("http://first.example/", loaded(browser));
        // Closing the first tab leaves the second tab, which becomes the one shown.
        browser.closeTab();
        assertEquals(1, browser.getTabsModel().size());
        assertEquals("http://second.example/", loaded(browser));

        // Another bottom tab and back: the browser's tabs are as they were.
        com.google.android.material.bottomnavigation.BottomNavigationView bottom =
                host.controller.get().findViewById(R.id.bottom_navigation_view);
        bottom.setSelectedItemId(R.id.other_nav_graph);
        idle();
        bottom.setSelectedItemId(R.id.browser_nav_graph);
        idle();
        // host.browser() is looked up again after coming back, because the fragment on screen may
        // be a different instance.
        assertEquals(1, host.browser().getTabsModel().size());
        assertEquals("http://second.example/", loaded(host.browser()));

        // Destroying the activity saves the single remaining tab, and the next start must restore
        // only that tab.
        host.controller.pause().stop().destroy();
        BrowserFragment next = startBrowser();
        assertEquals(1, next.getTabsModel().size());
        assertEquals("http://second.example/", loaded(next));
    }

    @Test
    public void suggestionsComeFromHistoryAndTheSearchEngineAndOpenWhenPicked() throws Exception {
        // Created before startBrowser and kept in a field, so tearDown stops it even if a later
        // step fails.
        server = new SearchSuggestionsServer();
        BrowserFragment browser = startBrowser();
        // start returns the base URL that suggestion queries are sent to.
        browser.getSettings().setSuggestionsUrl(server.start());
        browser.historyStore.recordVisit("https://weather.example/today", "Weather today");

        ((MyMediaApplication) RuntimeEnvironment.getApplication()).appComponent.bookmarkRepository
                .add(new Bookmark.BookmarkEntry("https://forecast.example/", "Weather forecast", 0,
                        Bookmark.BookmarkFolder.ROOT)).blockingGet();

        // Expected order: the bookmark first, then the history visit, then the engine's two
        // suggestions.
        List<WebPage> found = browser.suggestions.suggestionsFor("weather");
        assertEquals("https://forecast.example/", found.get(0).getUrl());
        assertEquals("https://weather.example/today", found.get(1).getUrl());
        assertEquals("weather", found.get(2).getTitle());
        assertEquals("weather tomorrow", found.get(3).getTitle());

        com.brinevo.android.mymedia.browser.view.SearchView search = browser.requireView().findViewById(R.id.search);
        search.setText("weather");
        // The adapter fills in the background. Up to 100 rounds of a 20 ms sleep and a looper
        // idle, about two seconds, wait for all four rows.
        for (int i = 0; i < 100 && browser.suggestions.getCount() < 4; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(4, browser.suggestions.getCount());
        // Position 3 is the engine suggestion weather tomorrow, so picking it runs a search with +
        // for the space.
        new SuggestionClickListener(browser, search).onItemClick(null, null, 3, 3);
        idle();
        assertEquals("https://duckduckgo.com/?q=weather+tomorrow", loaded(browser));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void toolbarHidesOnScrollTakesThePageColourAndDrawersCloseBeforeTheirAction() {
        BrowserFragment browser = startBrowser();
        assertTrue(browser.toolbarHeight > 0);
        // A 16×16 solid red icon gives Palette a single colour to pick the toolbar colour from.
        Bitmap icon = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        icon.eraseColor(Color.RED);
        browser.setFavicon(icon, null);
        View toolbar = browser.requireView().findViewById(R.id.toolbar_layout);
        Transformation frame = new Transformation();
        // The first getTransformation starts the colour animation at the current time. After a
        // second of looper time the second call reaches its end, so toolbarColor holds the final
        // colour.
        toolbar.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), frame);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        toolbar.getAnimation().getTransformation(AnimationUtils.currentAnimationTimeMillis(), frame);
        // Palette reduces colours to 5 bits a channel: the icon's red comes back as 0xF8 red.
        assertEquals(Color.rgb(0xF8, 0, 0), browser.toolbarColor);

        // Fixes the toolbar at 100 pixels, so both scroll steps below are larger than it.
        browser.setToolbarHeight(100);
        BrowserTab tab = browser.currentTab();
        browser.onPageScrolled(tab, 400, 200);
        assertTrue(browser.toolbarHidden);
        browser.onPageScrolled(tab, 100, 300);
        assertFalse(browser.toolbarHidden);

        DrawerLayout drawer = browser.requireView().findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        idle();
        // While the drawer is open, openNewTab holds back: the count stays 1 until the drawer has
        // closed.
        browser.openNewTab();
        assertEquals(1, browser.getTabsModel().size());
        idle();
        // The closing slide does not run without drawing: it ends at once here.
        drawer.closeDrawer(GravityCompat.END, false);
        assertFalse(drawer.isDrawerOpen(GravityCompat.END));
        assertEquals(2, browser.getTabsModel().size());
    }

    @Test
    public void visitsAreRecordedAndClearedWithTheHistory() {
        BrowserFragment browser = startBrowser();
        // Completes the start page's load callbacks before the visit that is checked.
        shadowOf(browser.currentTab().getPageView()).performSuccessfulPageLoadClientCallbacks();
        type(browser, "history.example");
        // The typed visit comes back as the first suggestion for history, and deleting the history
        // removes it.
        assertEquals("http://history.example/", browser.suggestions.suggestionsFor("history").get(0).getUrl());
        browser.historyStore.deleteHistory().blockingAwait();
        assertTrue(browser.suggestions.suggestionsFor("history").isEmpty());
    }

    @Test
    public void incognitoOpensFromTheBrowserRecordsNothingAndCloses() {
        BrowserFragment browser = startBrowser();
        browser.requireView().findViewById(R.id.action_incognito).performClick();
        idle();
        BrowserFragment incognito = host.browser();
        assertTrue(incognito instanceof IncognitoFragment);
        // Incognito hides its own incognito button.
        assertEquals(View.GONE, incognito.requireView().findViewById(R.id.action_incognito).getVisibility());
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening incognito posts exactly one notification.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
        shadowOf(incognito.currentTab().getPageView()).performSuccessfulPageLoadClientCallbacks();
        type(incognito, "secret.example");
        // A LazyTask on incognito's history store finds nothing for secret, so the visit was never
        // recorded.
        assertTrue(((List<?>) new app.browser.LazyTask(2, "secret", incognito.historyStore).call()).isEmpty());

        incognito.requireView().findViewById(R.id.action_close_browser).performClick();
        idle();
        // Closing returns to the normal browser with its one tab, and that tab's WebView is again
        // the first child of content_frame.
        assertFalse(host.browser() instanceof IncognitoFragment);
        assertEquals(1, host.browser().getTabsModel().size());
        assertEquals(host.browser().currentTab().getPageView(),
                ((android.view.ViewGroup) host.browser().requireView().findViewById(R.id.content_frame)).getChildAt(0));
    }

    @Test
    public void aPageAsksForTheCameraOnceForItsOrigin() {
        BrowserFragment browser = startBrowser();
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        FakeRequest request = new FakeRequest();
        browser.onPermissionRequest(request);
        idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        // Allow on the first dialog grants once, so granted is 1.
        assertEquals(1, request.granted);

        FakeRequest again = new FakeRequest();
        // Same origin as before, so the earlier choice is reused and the request is granted
        // without a dialog.
        browser.onPermissionRequest(again);
        assertEquals(1, again.granted);
    }

    @Test
    public void mainActivityEventsReachTheBrowser() {
        BrowserFragment browser = startBrowser();
        // A VIEW intent through onNewIntent opens its URL in a new tab.
        host.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://intent.example/")));
        assertEquals(2, browser.getTabsModel().size());
        assertEquals("https://intent.example/", loaded(browser));
        // Ctrl+T adds a tab and Ctrl+W closes the current one.
        host.key(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_T, 0, KeyEvent.META_CTRL_ON));
        assertEquals(3, browser.getTabsModel().size());
        host.key(new KeyEvent(0, 0, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_W, 0, KeyEvent.META_CTRL_ON));
        assertEquals(2, browser.getTabsModel().size());

        shadowOf(browser.currentTab().getPageView()).setCanGoBack(true);
        host.back();
        assertEquals(1, shadowOf(browser.currentTab().getPageView()).getGoBackInvocations());
        DrawerLayout drawer = browser.requireView().findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.END, false);
        // With the drawer open, Back closes the drawer instead of going back, so the goBack count
        // stays at 1.
        host.back();
        assertEquals(1, shadowOf(browser.currentTab().getPageView()).getGoBackInvocations());

        // recreate builds a new activity and fragments, so the browser is fetched through host;
        // the intent's URL must still be current.
        host.controller.recreate();
        idle();
        assertEquals("https://intent.example/", loaded(host.browser()));
    }

    @Test
    public void theInterstitialClearsItselfWhenDismissed() {
        BrowserFragment browser = startBrowser();
        assertNull(browser.interstitialAd);
        // An InterstitialAd subclass that only overrides the ad unit id; it must be cleared by the
        // time incognito is on screen.
        browser.interstitialAd = new InterstitialAd() {
            @Override
            public String getAdUnitId() {
                return "test";
            }
        };
        browser.interstitialAd.setFullScreenContentCallback(
                new AdCallback(new ClearAdCallback(browser), new ClearInterstitialCallback(browser)));
        browser.requireView().findViewById(R.id.action_incognito).performClick();
        idle();
        assertNull(browser.interstitialAd);
        assertTrue(host.browser() instanceof IncognitoFragment);

        host.browser().requireView().findViewById(R.id.action_share).performClick();
        Intent chooser = shadowOf(host.controller.get()).getNextStartedActivity();
        // Share starts a chooser whose wrapped intent is ACTION_SEND.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    /** What WebView hands the page's request to. */
    static final class FakeRequest extends PermissionRequest {
        int granted;

        @Override
        public Uri getOrigin() {
            // A fixed origin, so every request counts as coming from the same site.
            return Uri.parse("https://meet.example/");
        }

        @Override
        public String[] getResources() {
            return new String[]{PermissionRequest.RESOURCE_VIDEO_CAPTURE};
        }

        @Override
        public void grant(String[] resources) {
            granted++;
        }

        @Override
        public void deny() {
            granted = -1;
        }
    }
}

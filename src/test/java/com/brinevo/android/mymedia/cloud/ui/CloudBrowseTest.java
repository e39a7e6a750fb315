/*
 * Checks the cloud file browser with Dropbox and Google Drive accounts that are answered locally:
 * paged root listings, opening a folder and going back, refresh, list and grid layouts with pinch
 * zoom, kept scroll positions, failure messages, logout and recreation. Each test opens
 * CloudProviderActivity for a provider type and drives its CloudProviderFragment, using waitFor
 * because listings arrive from background work. Tests link Dropbox or sign in to Google before
 * open().
 */
package com.brinevo.android.mymedia.cloud.ui;

import static com.brinevo.android.mymedia.cloud.ui.CloudStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.cloud.drive.CloudFileItem;
import app.cloud.ui.CloudProviderFragment;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.commons.views.MyGridLayoutManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import extensions.ActivityUtils;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowToast;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CloudBrowseTest {
    /**
     * Replaced in every test and stopped after it, so each test starts with the same account
     * contents.
     */
    private CloudStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new CloudStandIns();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /**
     * Type 0 is used for Dropbox and 1 for Drive in these tests; the fragment is looked up by its
     * tag after setup().
     */
    static CloudProviderFragment open(int type) {
        ActivityController<CloudProviderActivity> controller = Robolectric.buildActivity(CloudProviderActivity.class,
                new Intent(CloudStandIns.context(), CloudProviderActivity.class).putExtra("CloudProviderType", type)).setup();
        return (CloudProviderFragment) controller.get().getSupportFragmentManager().findFragmentByTag(CloudProviderFragment.TAG);
    }

    /**
     * File names in the fragment's current item order.
     */
    static List<String> names(CloudProviderFragment fragment) {
        List<String> names = new ArrayList<>();
        for (CloudFileItem item : fragment.items) names.add(item.fileName);
        return names;
    }

    /**
     * Finds the item by name, scrolls to it and forces a measure and layout so the list creates
     * its view holder, then clicks that row.
     */
    static void tap(CloudProviderFragment fragment, String name) {
        RecyclerView list = fragment.rootView.findViewById(R.id.items_list);
        for (int i = 0; i < fragment.items.size(); i++) {
            if (fragment.items.get(i).fileName.equals(name)) {
                list.scrollToPosition(i);
                list.measure(0, 0);
                list.layout(0, 0, 1000, 2000);
                RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
                // Checks the bound row shows the expected name before clicking it.
                assertEquals(name, ((TextView) holder.itemView.findViewById(R.id.item_name)).getText().toString());
                holder.itemView.performClick();
                return;
            }
        }
        // A name not in the current items fails the test instead of clicking nothing.
        throw new AssertionError(name + " not listed");
    }

    @Test
    public void dropboxListsOpensSubfolderAndGoesBack() throws Exception {
        // A page size of 2 with three root entries makes the listing take two pages, so all three
        // names show that the fragment fetched the second page.
        standIns.dropbox.pageSize = 2;
        CloudStandIns.linkDropbox();
        CloudProviderFragment fragment = open(0);
        waitFor("root listing", () -> fragment.items.size() == 3);
        assertEquals(List.of("Music", "notes.txt", "zeta.txt"), names(fragment));

        tap(fragment, "Music");
        waitFor("Music listing", () -> names(fragment).contains("song.mp3"));
        assertEquals(List.of("Live", "song.mp3"), names(fragment));
        // Dropbox paths are kept in lower case, while the Drive test reads the displayable path
        // "/Music".
        assertEquals("/music", fragment.currentPath);

        fragment.onBackPressed();
        waitFor("root again", () -> names(fragment).contains("zeta.txt"));

        // Pull to refresh lists the folder again, with what the account holds now.
        standIns.write("new.txt", "new");
        SwipeRefreshLayout swipe = fragment.rootView.findViewById(R.id.items_swipe_refresh);
        try {
            // The refresh listener set on the SwipeRefreshLayout is read from its private field
            // and called directly, the way a pull gesture would call it.
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        waitFor("refreshed", () -> names(fragment).contains("new.txt"));
        // Back at the root finishes the activity, since there is no parent folder.
        fragment.onBackPressed();
        assertTrue(fragment.requireActivity().isFinishing());
    }

    @Test
    public void driveListsPagesAndOpensSubfolder() {
        standIns.drive.pageSize = 2;
        signInGoogle();
        CloudProviderFragment fragment = open(1);
        waitFor("root listing", () -> fragment.items.size() == 3);
        assertEquals(List.of("Music", "notes.txt", "zeta.txt"), names(fragment));
        tap(fragment, "Music");
        waitFor("Music listing", () -> names(fragment).contains("song.mp3"));
        assertEquals(List.of("Live", "song.mp3"), names(fragment));
        // Drive shows the folder's name as written.
        assertEquals("/Music", fragment.currentDisplayablePath);
    }

    /** Signs in the local Google account through the sign-in stand-in's screen. */
    public static void signInGoogle() {
        // Builds a client asking for the Drive read-only scope and runs the sign-in activity on
        // its intent, which leaves an account signed in.
        com.google.android.gms.auth.api.signin.GoogleSignInClient client = com.google.android.gms.auth.api.signin.GoogleSignIn.getClient(
                CloudStandIns.context(), new com.google.android.gms.auth.api.signin.GoogleSignInOptions.Builder(
                        com.google.android.gms.auth.api.signin.GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestScopes(new com.google.android.gms.common.api.Scope("https://www.googleapis.com/auth/drive.readonly")).build());
        Robolectric.buildActivity(com.google.android.gms.auth.api.signin.internal.SignInHubActivity.class, client.getSignInIntent()).setup();
    }

    @Test
    public void listAndGridWithPinchZoomAndRememberedScroll() {
        CloudStandIns.linkDropbox();
        CloudProviderFragment fragment = open(0);
        waitFor("root listing", () -> fragment.items.size() == 3);
        // The list starts with one span, i.e. a plain list.
        MyGridLayoutManager manager = (MyGridLayoutManager) ((RecyclerView) fragment.rootView.findViewById(R.id.items_list)).getLayoutManager();
        assertEquals(1, manager.getSpanCount());

        // The view type option switches the list to a three-column grid using the grid adapter.
        fragment.onOptionsItemSelected(new RoboMenuItem(R.id.cloud_change_view_type));
        waitFor("grid", () -> manager.getSpanCount() == 3 && fragment.getItemsAdapter() != null && !fragment.getItemsAdapter().isListLayout);
        // Zooming out adds a column, and the column count is saved in the config.
        fragment.getZoomListener().zoomOut();
        waitFor("four columns", () -> manager.getSpanCount() == 4);
        assertEquals(4, ActivityUtils.getConfig(fragment.requireContext()).getItemsInGrid());
        // Zooming in removes a column again.
        fragment.getZoomListener().zoomIn();
        waitFor("three columns", () -> manager.getSpanCount() == 3);

        tap(fragment, "Music");
        waitFor("Music listing", () -> names(fragment).contains("song.mp3"));
        fragment.onBackPressed();
        waitFor("root again", () -> names(fragment).contains("zeta.txt"));
        // Scroll positions are kept per path: "" for the root and "/music" for the opened folder.
        assertTrue(fragment.scrollStates.containsKey("") && fragment.scrollStates.containsKey("/music"));
        // Share starts a chooser, and the rate option reports it was handled.
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.cloud_share)));
        assertEquals(Intent.ACTION_CHOOSER, org.robolectric.Shadows.shadowOf(fragment.requireActivity()).getNextStartedActivity().getAction());
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.cloud_rate_app)));
    }

    @Test
    public void failedListingAndDownloadShowTheFailureMessages() {
        CloudStandIns.linkDropbox();
        CloudProviderFragment fragment = open(0);
        waitFor("root listing", () -> fragment.items.size() == 3);
        // Deleting the file from the account's files makes the download fail after it was listed.
        new java.io.File(standIns.root, "notes.txt").delete();
        CloudDownloadTest.download(fragment, "notes.txt");
        waitFor("download failure", () -> fragment.getString(R.string.cannot_download).equals(ShadowToast.getTextOfLatestToast()));

        // Deleting the folder makes opening it fail with the listing failure message.
        CloudStandIns.deleteTree(new java.io.File(standIns.root, "Music"));
        tap(fragment, "Music");
        waitFor("listing failure", () -> fragment.getString(R.string.cloud_list_failed).equals(ShadowToast.getTextOfLatestToast()));
        // After a failure the refresh indicator is turned off.
        assertFalse(((SwipeRefreshLayout) fragment.rootView.findViewById(R.id.items_swipe_refresh)).isRefreshing());
    }

    @Test
    public void logoutRevokesTheTokenAndForgetsBothAccounts() {
        CloudStandIns.linkDropbox();
        CloudProviderFragment dropbox = open(0);
        waitFor("root listing", () -> dropbox.items.size() == 3);
        dropbox.onOptionsItemSelected(new RoboMenuItem(R.id.cloud_logout));
        waitFor("logout", () -> dropbox.requireActivity().isFinishing());
        // Dropbox logout revokes the token and clears the stored credential.
        assertFalse(standIns.dropbox.hasToken(CloudStandIns.DROPBOX_TOKEN));
        assertNull(dropbox.cloudDownloader.dropboxProvider.getCredential());

        signInGoogle();
        CloudProviderFragment drive = open(1);
        waitFor("root listing", () -> drive.items.size() == 3);
        drive.onOptionsItemSelected(new RoboMenuItem(R.id.cloud_logout));
        waitFor("logout", () -> drive.requireActivity().isFinishing());
        // Drive logout leaves no signed-in Google account.
        assertNull(GoogleSignIn.getLastSignedInAccount(drive.requireContext()));
    }

    @Test
    public void recreationKeepsOneBrowserInTheSameFolder() {
        CloudStandIns.linkDropbox();
        ActivityController<CloudProviderActivity> controller = Robolectric.buildActivity(CloudProviderActivity.class,
                new Intent(CloudStandIns.context(), CloudProviderActivity.class).putExtra("CloudProviderType", 0)).setup();
        CloudProviderFragment fragment = (CloudProviderFragment) controller.get().getSupportFragmentManager().findFragmentByTag(CloudProviderFragment.TAG);
        waitFor("root listing", () -> fragment.items.size() == 3);
        tap(fragment, "Music");
        waitFor("Music listing", () -> names(fragment).contains("song.mp3"));

        controller.recreate();
        // Recreation must restore the one fragment rather than add a second one.
        assertEquals(1, controller.get().getSupportFragmentManager().getFragments().size());
        CloudProviderFragment again = (CloudProviderFragment) controller.get().getSupportFragmentManager().findFragmentByTag(CloudProviderFragment.TAG);
        // The restored fragment lists the same folder, and back from it returns to the root.
        waitFor("Music again", () -> names(again).contains("song.mp3"));
        again.onBackPressed();
        waitFor("root", () -> names(again).contains("zeta.txt"));
    }
}

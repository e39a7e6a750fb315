/*
 * Checks the cloud import tab inside MainActivity: how it is reached from the bottom navigation,
 * which cards, ad and menu actions it shows, and what a denied storage permission leads to.
 * openCloudTab and findText are static and package-private, so other tests in this package can
 * call them.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.axmobileapps.boltbrowser.R;
import com.google.android.gms.ads.AdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class CloudTabTest {

    /**
     * Selecting the nav item swaps the navigation host, and idling lets the swap finish. The host
     * is then the activity's primary navigation fragment, and the tab is the host's own primary
     * child.
     */
    static CloudFragment openCloudTab(MainActivity activity) {
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        nav.setSelectedItemId(R.id.cloud_nav_graph);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        return (CloudFragment) host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    /**
     * Searches the view tree depth first, in child order, for a TextView whose text equals the
     * string exactly. It returns the first match, or null when none matches.
     */
    static TextView findText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return (TextView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void cloudTabShowsItsCardsAdAndShareMenu() {
        MainActivity activity = StartLauncher.launch().get();
        CloudFragment fragment = openCloudTab(activity);
        View view = fragment.requireView();
        // In the tab the toolbar has no back arrow, unlike the standalone CloudImportActivity.
        assertNull(((Toolbar) view.findViewById(R.id.cloud_toolbar)).getNavigationIcon());
        assertEquals(View.GONE, view.findViewById(R.id.download_link).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cloud_import_from_dropbox_btn).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.cloud_import_from_google_btn).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.import_from_device_btn).getVisibility());
        assertTrue(view.findViewById(R.id.import_tab_ad_view) instanceof AdView);

        // Both menu handlers must return true; share also starts an ACTION_CHOOSER.
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.import_tab_share)));
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(fragment.onOptionsItemSelected(new RoboMenuItem(R.id.import_tab_rate_app)));
    }

    @Test
    public void deniedStoragePermissionExplainsWhyItIsNeeded() {
        MainActivity activity = StartLauncher.launch().get();
        CloudFragment fragment = openCloudTab(activity);
        fragment.requireView().findViewById(R.id.import_from_device_btn).performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertNotNull(request);
        // Every requested permission is answered with PERMISSION_DENIED.
        int[] denied = new int[request.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, denied);
        // Idling lets the reaction to the denial run before the explanation text is searched for
        // across the whole window.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(findText(activity.getWindow().getDecorView(),
                activity.getString(R.string.read_external_storage_permission_explaination)));
    }
}

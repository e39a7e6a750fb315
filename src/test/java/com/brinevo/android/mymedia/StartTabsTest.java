/*
 * Checks the bottom navigation's tabs in MainActivity: each tab is a fragment tagged
 * "bottomNavigation#" with its index, switching detaches the old tab instead of removing it, back
 * from another tab returns to the first, and the selected tab survives recreation and can be
 * chosen by a deep link.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.axmobileapps.boltbrowser.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartTabsTest {

    @Test
    public void tabsSwitchAndBackReturnsToFirstTab() {
        MainActivity activity = StartLauncher.launch().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        FragmentManager fm = activity.getSupportFragmentManager();
        // The browser tab is selected at launch, and its fragment, tag "bottomNavigation#0", is
        // primary.
        assertEquals(R.id.browser_nav_graph, nav.getSelectedItemId());
        assertEquals(fm.findFragmentByTag("bottomNavigation#0"), fm.getPrimaryNavigationFragment());

        // Selecting the cloud tab makes fragment #2 primary.
        nav.setSelectedItemId(R.id.cloud_nav_graph);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fm.findFragmentByTag("bottomNavigation#2"), fm.getPrimaryNavigationFragment());
        // The first tab is detached, not removed, so it can be attached again later.
        assertTrue(fm.findFragmentByTag("bottomNavigation#0").isDetached());

        // Back from another tab goes to the first tab rather than closing the activity.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.browser_nav_graph, nav.getSelectedItemId());
        assertFalse(fm.findFragmentByTag("bottomNavigation#0").isDetached());
        assertTrue(fm.findFragmentByTag("bottomNavigation#2").isDetached());
    }

    @Test
    public void recreatedActivityKeepsTheSelectedTab() {
        ActivityController<MainActivity> controller = StartLauncher.launch();
        BottomNavigationView nav = controller.get().findViewById(R.id.bottom_navigation_view);
        // Selects the settings tab, fragment #3.
        nav.setSelectedItemId(R.id.settings_nav_graph);
        shadowOf(Looper.getMainLooper()).idle();
        // recreate() rebuilds the activity from saved state, so the view must be looked up again
        // after it.
        controller.recreate();
        MainActivity activity = controller.get();
        nav = activity.findViewById(R.id.bottom_navigation_view);
        assertEquals(R.id.settings_nav_graph, nav.getSelectedItemId());
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(fm.findFragmentByTag("bottomNavigation#3"), fm.getPrimaryNavigationFragment());
        // Back from the restored settings tab still goes to the browser tab.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.browser_nav_graph, nav.getSelectedItemId());
    }

    @Test
    public void deepLinkInTheLaunchIntentSelectsItsTab() {
        // Navigation reads the deep link ids extra as a path of destinations: the settings graph,
        // then the main settings screen inside it.
        Intent intent = StartLauncher.app().getPackageManager()
                .getLaunchIntentForPackage(StartLauncher.app().getPackageName())
                .putExtra("android-support-nav:controller:deepLinkIds",
                        new int[]{R.id.settings_nav_graph, R.id.main_settings_fragment});
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        // The tab holding the deep link's graph is selected and its fragment is primary.
        assertEquals(R.id.settings_nav_graph, nav.getSelectedItemId());
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(fm.findFragmentByTag("bottomNavigation#3"), fm.getPrimaryNavigationFragment());
    }
}

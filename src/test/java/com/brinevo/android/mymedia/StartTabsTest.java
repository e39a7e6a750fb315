package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentManager;

import com.axmobileapps.boltbrowser.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTabsTest {

    @Test
    public void tabsSwitchAndBackReturnsToFirstTab() {
        MainActivity activity = StartLauncher.launch().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        FragmentManager fm = activity.getSupportFragmentManager();
        assertEquals(R.id.browser_nav_graph, nav.getSelectedItemId());
        assertEquals(fm.findFragmentByTag("bottomNavigation#0"), fm.getPrimaryNavigationFragment());

        nav.setSelectedItemId(R.id.cloud_nav_graph);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(fm.findFragmentByTag("bottomNavigation#2"), fm.getPrimaryNavigationFragment());
        assertTrue(fm.findFragmentByTag("bottomNavigation#0").isDetached());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.id.browser_nav_graph, nav.getSelectedItemId());
        assertFalse(fm.findFragmentByTag("bottomNavigation#0").isDetached());
        assertTrue(fm.findFragmentByTag("bottomNavigation#2").isDetached());
    }
}

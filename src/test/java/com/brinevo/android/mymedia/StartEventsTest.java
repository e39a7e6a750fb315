/*
 * Checks that MainActivity forwards intents, back presses, key events and focus changes to the
 * current fragment of its nav host, that saved state reaches that fragment after recreation, and
 * that a permission result is delivered to the request that asked for it.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.browser2.BrowserCallbacks;
import permissions.PermissionManager;
import permissions.PermissionsResultAction;

@RunWith(RobolectricTestRunner.class)
public class StartEventsTest {

    /** Stands for the browser screen: records what MainActivity forwards to it. */
    public static class RecordingFragment extends Fragment implements BrowserCallbacks {
        /**
         * Events in the order MainActivity forwarded them, compared as a whole list by the test.
         */
        final List<String> events = new ArrayList<>();

        @Override public void handleIntent(Intent intent) { events.add("intent " + intent.getData()); }
        /**
         * Returning FALSE leaves the key unhandled, so the activity's own key handling must still
         * run.
         */
        @Override public Boolean dispatchKeyEvent(KeyEvent event) { events.add("key " + event.getKeyCode()); return Boolean.FALSE; }
        /**
         * Reporting back as handled means the activity must not finish on that back press.
         */
        @Override public boolean isBackHandled() { events.add("back"); return true; }
        @Override public void onKeyDown(int keyCode, KeyEvent event) { events.add("down " + keyCode); }
        @Override public Boolean onKeyUp(int keyCode, KeyEvent event) { events.add("up " + keyCode); return null; }
        @Override public void onWindowFocusChanged(boolean hasFocus) { events.add("focus " + hasFocus); }
        @Override public void restoreState(Bundle state) { events.add("restore"); }
    }

    @Test
    public void eventsReachTheCurrentTabFragment() {
        ActivityController<MainActivity> controller = StartLauncher.launch();
        MainActivity activity = controller.get();
        // The activity's primary navigation fragment is the tab host, and the fragment that
        // receives forwarded events is the primary one inside it.
        Fragment host = activity.getSupportFragmentManager().getPrimaryNavigationFragment();
        RecordingFragment current = new RecordingFragment();
        // commitNow adds the fragment synchronously, so it is primary before any event is sent.
        host.getChildFragmentManager().beginTransaction().add(current, "current")
                .setPrimaryNavigationFragment(current).commitNow();

        activity.onNewIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.org/")));
        activity.onBackPressed();
        // a key the fragment leaves goes on through the activity's own handling
        assertFalse(activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        activity.onWindowFocusChanged(true);
        // KEYCODE_A is 29; "down 29" after "key 29" shows the unhandled key went on to onKeyDown,
        // which again reached the fragment.
        assertEquals(List.of("intent https://example.org/", "back", "key 29", "down 29", "focus true"), current.events);
        // The back press went to the fragment, which reported it handled, so the activity stays
        // open.
        assertFalse(activity.isFinishing());

        // recreate() saves and restores the activity, and the restored fragment is found again by
        // its "current" tag.
        controller.recreate();
        RecordingFragment restored = (RecordingFragment) controller.get().getSupportFragmentManager()
                .getPrimaryNavigationFragment().getChildFragmentManager().findFragmentByTag("current");
        // restoreState must be the first call the restored fragment receives.
        assertEquals("restore", restored.events.get(0));
    }

    @Test
    public void permissionResultsReachTheirRequest() {
        MainActivity activity = StartLauncher.launch().get();
        List<String> outcome = new ArrayList<>();
        String[] audio = {Manifest.permission.READ_MEDIA_AUDIO};
        PermissionManager.getInstance().requestPermissions(activity, audio, new PermissionsResultAction() {
            @Override public void onGranted() { outcome.add("granted"); }
            @Override public void onDenied(String permission) { outcome.add("denied " + permission); }
        });
        // Nothing is reported until a permission result arrives.
        assertTrue(outcome.isEmpty());
        activity.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(List.of("denied " + Manifest.permission.READ_MEDIA_AUDIO), outcome);
        // A second result for the same permission changes nothing, so a request gets at most one
        // outcome.
        activity.onRequestPermissionsResult(1, audio, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(1, outcome.size());
    }
}

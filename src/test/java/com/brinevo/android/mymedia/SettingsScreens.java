/*
 * Test helpers that start the settings activity, find the screen its nav host shows, click
 * preference rows and drive the dialogs those rows open. Every action that can post work to the
 * main looper ends with idle(), so a caller can read the next screen or dialog right after it
 * returns. A typical test calls start(), then open() or click(), then dialog() with press() or
 * choose().
 */
package com.brinevo.android.mymedia;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;

import com.axmobileapps.boltbrowser.R;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

/** Drives the settings screens in tests: start, the shown screen, rows and dialogs. */
public final class SettingsScreens {

    private SettingsScreens() {
    }

    /** MainSettingsActivity as the program starts it. */
    public static MainSettingsActivity start() {
        // setup() takes the activity through create, start and resume, and the idle() after it
        // runs the navigation work posted during that, so shown() returns the start destination.
        MainSettingsActivity activity = Robolectric.buildActivity(MainSettingsActivity.class).setup().get();
        idle();
        return activity;
    }

    public static void idle() {
        // With the paused looper, tasks posted to the main thread run only when drained here;
        // idle() runs every task due now, including ones posted while draining.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The screen shown by the settings activity's nav host. */
    public static Fragment shown(FragmentActivity activity) {
        // The cast expects settings_nav_host to hold a NavHostFragment. The screen shown is the
        // primary navigation fragment of its child manager, not of the activity's manager.
        NavHostFragment host = (NavHostFragment) activity.getSupportFragmentManager()
                .findFragmentById(R.id.settings_nav_host);
        return host.getChildFragmentManager().getPrimaryNavigationFragment();
    }

    public static Preference row(Fragment screen, String key) {
        // The cast throws ClassCastException for a screen that is not a preference fragment, and
        // an unknown key gives null, so click() then fails with a NullPointerException.
        return ((PreferenceFragmentCompat) screen).findPreference(key);
    }

    public static void click(Fragment screen, String key) {
        row(screen, key).performClick();
        idle();
    }

    /** Opens a sub-screen from the root by its row. */
    public static Fragment open(FragmentActivity activity, String key) {
        // Reads the shown screen twice: the screen holding the row before the click, then the
        // destination the navigation committed during click()'s idle.
        click(shown(activity), key);
        return shown(activity);
    }

    public static AlertDialog dialog() {
        // Returns the most recently created dialog, or null when none was shown; the cast fails
        // for a non-AppCompat dialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    public static void press(AlertDialog dialog, int which) {
        // which is one of AlertDialog.BUTTON_POSITIVE, BUTTON_NEGATIVE or BUTTON_NEUTRAL;
        // getButton gives null for a button the dialog lacks.
        dialog.getButton(which).performClick();
        idle();
    }

    /** Picks an item of the latest single-choice dialog. */
    public static void choose(int position) {
        // Passes no row view and uses the position as the item id as well, which the dialog's
        // single-choice click handler receives.
        dialog().getListView().performItemClick(null, position, position);
        idle();
    }

    @SuppressWarnings("unchecked")
    public static <T extends View> T find(View root, Class<T> type) {
        // Depth-first and root first: returns the first match in child order, the root itself if
        // it matches, or null when no view in the tree matches.
        if (type.isInstance(root)) {
            return (T) root;
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                T found = find(group.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

/*
 * Checks the passcode lock switch in settings. Turning it on takes two matching entries, stores a
 * flag and a hash, and makes the next launch ask for the passcode. Mismatched, empty or cancelled
 * entries store nothing. Turning the lock off takes the right passcode and clears the hash. Every
 * entry goes through enter, and results are read back from the switch and from
 * StartLauncher.settings().
 */
package com.brinevo.android.mymedia;

import static android.content.DialogInterface.BUTTON_NEGATIVE;
import static android.content.DialogInterface.BUTTON_POSITIVE;
import static com.brinevo.android.mymedia.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.preference.SwitchPreferenceCompat;

import com.axmobileapps.boltbrowser.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import dialogs.PasscodeDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsPasscodeTest {

    /** Types the passcode (and its repeat, when the dialog asks for one) and presses OK. */
    private static AlertDialog enter(String passcode, String repeat) {
        // This acts on whatever dialog() returns, so a passcode dialog must already be open.
        AlertDialog dialog = dialog();
        ((EditText) dialog.findViewById(R.id.passcode_input)).setText(passcode);
        ((EditText) dialog.findViewById(R.id.passcode_confirm)).setText(repeat);
        press(dialog, BUTTON_POSITIVE);
        return dialog;
    }

    private static SwitchPreferenceCompat lockSwitch(Fragment root) {
        // The cast throws if the key stops belonging to a switch preference.
        return (SwitchPreferenceCompat) row(root, "pref_passcode_lock");
    }

    @Test
    public void settingsTabSwitchSetsAPasscodeThatTheNextLaunchAsksFor() {
        // The full app launch is used, not just the settings screen, because the test later checks
        // what the next launch asks for.
        MainActivity activity = StartLauncher.launch().get();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_navigation_view);
        nav.setSelectedItemId(R.id.settings_nav_graph);
        idle();
        // The settings tab's host fragment is found by its tag, and its primary navigation
        // fragment is the screen being shown.
        Fragment root = activity.getSupportFragmentManager().findFragmentByTag("bottomNavigation#3")
                .getChildFragmentManager().getPrimaryNavigationFragment();
        assertTrue(root instanceof MainSettingsFragment);
        assertFalse(lockSwitch(root).isChecked());

        click(root, "pref_passcode_lock");
        enter("2468", "2468");
        SharedPreferences prefs = StartLauncher.settings();
        assertTrue(lockSwitch(root).isChecked());
        assertTrue(prefs.getBoolean("app_password_protection", false));
        // Only a hash is stored, so the test compares against PasscodeDialog.hash of the same
        // digits.
        assertEquals(PasscodeDialog.hash("2468"), prefs.getString("app_password_hash", ""));

        MainActivity next = StartLauncher.launch().get();
        AlertDialog ask = dialog();
        assertTrue(ask.isShowing());
        // The next launch asks for the passcode once, so the confirm field is hidden.
        assertEquals(View.GONE, ask.findViewById(R.id.passcode_confirm).getVisibility());
        enter("2468", "");
        // The right passcode lets the activity go on instead of finishing.
        assertFalse(next.isFinishing());
    }

    @Test
    public void mismatchedEmptyOrCancelledEntryStoresNothing() {
        Fragment root = shown(start());
        click(root, "pref_passcode_lock");
        // Entries that differ keep the dialog open and put the error on the confirm field.
        AlertDialog dialog = enter("1234", "4321");
        assertTrue(dialog.isShowing());
        assertNotNull(((EditText) dialog.findViewById(R.id.passcode_confirm)).getError());
        // An empty entry keeps the dialog open too, with the error on the first field.
        enter("", "");
        assertTrue(dialog.isShowing());
        assertNotNull(((EditText) dialog.findViewById(R.id.passcode_input)).getError());
        // Cancelling must leave the switch off and both settings at their defaults.
        press(dialog, BUTTON_NEGATIVE);
        SharedPreferences prefs = StartLauncher.settings();
        assertFalse(lockSwitch(root).isChecked());
        assertFalse(prefs.getBoolean("app_password_protection", false));
        assertEquals("", prefs.getString("app_password_hash", ""));
    }

    @Test
    public void turningTheLockOffNeedsThePasscodeAndClearsIt() {
        Fragment root = shown(start());
        click(root, "pref_passcode_lock");
        enter("1357", "1357");
        click(root, "pref_passcode_lock");
        // The wrong passcode, 9999, must leave the lock on.
        enter("9999", "");
        SharedPreferences prefs = StartLauncher.settings();
        assertTrue(lockSwitch(root).isChecked());
        assertTrue(prefs.getBoolean("app_password_protection", false));
        click(root, "pref_passcode_lock");
        // The matching passcode turns the lock off and resets the stored hash to "".
        enter("1357", "");
        assertFalse(lockSwitch(root).isChecked());
        assertFalse(prefs.getBoolean("app_password_protection", false));
        assertEquals("", prefs.getString("app_password_hash", ""));
    }
}

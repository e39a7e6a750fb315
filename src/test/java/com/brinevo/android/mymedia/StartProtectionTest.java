/*
 * Checks the passcode lock at launch: with protection on, a dialog asks for the passcode before
 * the app runs, a wrong one finishes the activity and the right one lets it go on.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.axmobileapps.boltbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import dialogs.PasscodeDialog;

@RunWith(RobolectricTestRunner.class)
public class StartProtectionTest {

    /**
     * Turns protection on with the hash of "2468", launches, types the given pin into the dialog
     * and presses OK.
     */
    private MainActivity launchLockedAndEnter(String pin) {
        // commit() writes synchronously, so the settings are in place before the launch reads
        // them.
        StartLauncher.settings().edit().putBoolean("app_password_protection", true)
                .putString("app_password_hash", PasscodeDialog.hash("2468")).commit();
        MainActivity activity = StartLauncher.launch().get();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((EditText) dialog.findViewById(R.id.passcode_input)).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The result of pressing OK may be posted, so the looper is drained before the activity is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void wrongPasscodeClosesTheApp() {
        MainActivity activity = launchLockedAndEnter("1357");
        assertTrue(activity.isFinishing());
        // wasProtectionHandled stays false when the passcode is wrong and becomes true once the
        // lock is passed or was never on.
        assertFalse(activity.wasProtectionHandled);
    }

    @Test
    public void rightPasscodeLetsTheAppRun() {
        MainActivity activity = launchLockedAndEnter("2468");
        assertFalse(activity.isFinishing());
        assertTrue(activity.wasProtectionHandled);
    }

    @Test
    public void withoutTheLockNothingIsAsked() {
        MainActivity activity = StartLauncher.launch().get();
        // No dialog was created in this test, so an unlocked launch asks for nothing.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(activity.wasProtectionHandled);
    }
}

/*
 * Constructing the object shows the dialog, and the field keeps it. onSignIn runs only from the
 * positive button; Cancel, or dismissing the dialog, just closes it.
 */
package app.dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.axmobileapps.boltbrowser.R;

import kotlin.jvm.functions.Function0;

/**
 * Tells that Google Drive needs a Google sign-in; "Sign in" runs the sign-in action.
 */
public final class GoogleSignInDialog {
    public final AlertDialog dialog;

    public GoogleSignInDialog(Activity activity, Function0 onSignIn) {
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.google_drive)
                .setMessage(R.string.google_sign_in_message)
                .setPositiveButton(R.string.action_sign_in, (dialogInterface, which) -> onSignIn.invoke())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

/*
 * Builds and shows the dialog in the constructor. The dialog field stays reachable so the caller
 * can dismiss it, and onConfirm runs on the UI thread from the OK button.
 */
package prompts;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.axmobileapps.boltbrowser.R;

import kotlin.jvm.functions.Function0;

/**
 * Asks to confirm an action with the given message; OK runs it, Cancel does nothing.
 */
public final class ConfirmDialog {
    public final AlertDialog dialog;

    public ConfirmDialog(AppCompatActivity activity, String message, Function0 onConfirm) {
        dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> onConfirm.invoke())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

/*
 * Builds and shows an AlertDialog in one step from resource ids and a title string. The shown
 * dialog is kept in the public field, so the caller can dismiss it later.
 */
package dialogs;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function0;

/**
 * A message with an OK button (and a second button when its text id is not 0); shown as soon as
 * it is built. The callback runs when the positive button is pressed.
 */
public final class MessageDialog {

    public final AlertDialog dialog;

    public MessageDialog(Activity activity, String title, int messageId, int positiveId, int negativeId,
                         Function0<?> callback) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setMessage(messageId)
                .setPositiveButton(positiveId, (d, which) -> callback.invoke());
        // An empty title leaves the dialog without a title row; the title must not be null, since
        // isEmpty is called on it.
        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        if (negativeId != 0) {
            // With a null listener, the negative button only closes the dialog, and the callback
            // does not run.
            builder.setNegativeButton(negativeId, null);
        }
        dialog = builder.show();
    }
}

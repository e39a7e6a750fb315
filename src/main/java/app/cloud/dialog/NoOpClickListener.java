/*
 * Ignores the click, so an AlertDialog button given this listener simply closes the dialog.
 */
package app.cloud.dialog;

import android.content.DialogInterface;

public final class NoOpClickListener implements DialogInterface.OnClickListener {

    @Override
    public void onClick(DialogInterface dialog, int which) {
    }
}

/*
 * The tap handler BrowserDialog.show hands to its adapter. It gets the tapped DialogItem, runs its
 * onClick, and then dismisses the dialog it was built with, so an item's action can still use the
 * dialog before it closes.
 */
package app.cloud.dialog;

import android.app.Dialog;

import kotlin.jvm.internal.Intrinsics;

public final class DialogItemClickAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Dialog dialog;

    public DialogItemClickAction(androidx.appcompat.app.AlertDialog dialog) {
        super(1);
        this.dialog = dialog;
    }

    /**
     * Runs the item's action first, then dismisses the dialog.
     */
    @Override
    public Object invoke(Object clicked) {
        // A null argument passes the cast and is rejected by the check on the next line.
        DialogItem item = (DialogItem) clicked;
        Intrinsics.checkNotNullParameter(item, "item");
        item.onClick.invoke();
        this.dialog.dismiss();

        return kotlin.Unit.INSTANCE;
    }
}

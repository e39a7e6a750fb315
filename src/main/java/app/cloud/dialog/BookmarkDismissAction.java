package app.cloud.dialog;

import android.app.Dialog;

import gj.g_2;

public final class BookmarkDismissAction extends gj.h_2 implements fj.l_2 {
    public final Dialog dialog;

    public BookmarkDismissAction(androidx.appcompat.app.h_2 dialog) {
        super(1);
        this.dialog = dialog;
    }

    /**
     * Runs the item's action first, then dismisses the dialog.
     */
    @Override
    public Object b(Object o) {
        MenuItem2 item = (MenuItem2) o;
        g_2.f(item, "item");
        item.onClick.o();
        this.dialog.dismiss();

        return ui.l_2.a;
    }
}

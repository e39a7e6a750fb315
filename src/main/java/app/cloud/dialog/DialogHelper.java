package app.cloud.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.ViewGroup;
import android.view.Window;

/** Sizes a shown dialog like the browser's dialogs: the screen's width less a margin, at most 600dp. */
public final class DialogHelper {

    private DialogHelper() {
    }

    public static void show(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        int width = Math.min(screenWidth - (int) (32 * density), (int) (600 * density));
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

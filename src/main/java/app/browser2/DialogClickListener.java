package app.browser2;

import android.content.DialogInterface;
import android.os.Message;

import app.cloud.dialog.MenuItem2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * One listener shared by many dialogs. kind decides how target is cast, so each kind must be
 * paired with its matching target type or the cast throws ClassCastException.
 */
public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        switch (this.kind) {
            case 0:
                Function0 onPositiveClick = (Function0) this.target;
                Intrinsics.checkNotNullParameter(onPositiveClick, "$onPositiveClick");
                onPositiveClick.invoke();
                break;
            case 1:
                MenuItem2 negativeButton = (MenuItem2) this.target;
                Intrinsics.checkNotNullParameter(negativeButton, "$negativeButton");
                negativeButton.onClick.invoke();
                break;
            case 2:
                Message resend = (Message) this.target;
                Intrinsics.checkNotNullParameter(resend, "$resend");
                resend.sendToTarget();
                break;
            // Kinds 3 to 10 and the default served the dialogs of a file-manager library that
            // the app does not have; nothing creates them, so they are gone.
            default:
                break;
        }

    }

    public DialogClickListener(Object target, int kind) {
        this.target = target;
        this.kind = kind;
    }
}

/*
 * Serves cancel events for three kinds of dialog. The kind given at construction decides the
 * branch, and target is cast to the type that branch expects. Kind 1 cancels an SslErrorHandler,
 * so the load with the certificate error does not go on. Every kind above 1 dismisses a
 * ConflictDialogPresenter's dialog and reports false.
 */
package app.cloud.dialog;

import android.content.DialogInterface;
import android.webkit.SslErrorHandler;

import androidx.appcompat.app.r_2;

import dialogs.ConflictDialogPresenter;
import gj.g_2;

public final class DialogCancelListener implements DialogInterface.OnCancelListener {
    public final int kind;
    public final Object target;

    public DialogCancelListener(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // A target of the wrong type for its kind throws ClassCastException at the cast.
        switch (kind) {
            case 0: {
                fj.a_2 it = (fj.a_2) target;
                g_2.f(it, "$onCancel");
                it.o();
                break;
            }
            case 1: {
                SslErrorHandler handler = (SslErrorHandler) target;
                g_2.f(handler, "$handler");
                handler.cancel();
                break;
            }
            // Every kind other than 0 and 1 lands here, negative values included.
            default: {
                ConflictDialogPresenter conflictDialog = (ConflictDialogPresenter) target;
                g_2.f(conflictDialog, "this$0");
                r_2 conflictAlert = conflictDialog.dialog;
                // With no dialog set, the dismiss is skipped but false is still reported.
                if (conflictAlert != null) {
                    conflictAlert.dismiss();
                }
                conflictDialog.results.b(Boolean.FALSE);
                break;
            }
        }
    }
}

package app.cloud.dialog;

import android.content.DialogInterface;
import android.widget.EditText;

import kotlin.jvm.internal.Intrinsics;

/**
 * kind pairs target with extra: 0 text listener and EditText (the only kind this app creates).
 */
public final class DialogInputListener implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public DialogInputListener(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 0: {
                kotlin.jvm.functions.Function1 textInputListener = (kotlin.jvm.functions.Function1) target;
                EditText input = (EditText) extra;
                Intrinsics.checkNotNullParameter(textInputListener, "$textInputListener");
                textInputListener.invoke(input.getText().toString());
                break;
            }
            default:
                // The other kinds (the proxy, advanced-settings and rating-feedback prompts) belong to
                // screens that are not in this app.
                break;
        }
    }
}

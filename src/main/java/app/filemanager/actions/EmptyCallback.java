/*
 * Shared zero-argument Kotlin callback that does nothing and returns Unit; PasswordSetCallback
 * passes its single INSTANCE to the success dialog.
 */
package app.filemanager.actions;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class EmptyCallback extends Lambda implements Function0 {
    public static final EmptyCallback INSTANCE;

    public EmptyCallback() {
        super(0);
    }

    @Override
    public Object invoke() {
        return Unit.INSTANCE;
    }

    static {
        INSTANCE = new EmptyCallback();
    }
}

/*
 * Wraps a Function1 and the boolean to pass to it, so the call can be handed to runOnUiThread or
 * any executor, as DeleteItemCallback does for its final result.
 */
package app.filepicker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Posts a boolean result to its callback (on the thread that runs it). */
public final class BooleanCallbackRunnable implements Runnable {
    public final int kind;
    public final Function1<? super Boolean, Unit> callback;
    public final boolean value;

    public BooleanCallbackRunnable(int kind, Function1<? super Boolean, Unit> callback, boolean value) {
        this.kind = kind;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public void run() {
        callback.invoke(value);
    }
}

/*
 * Adapts a Kotlin Function1 callback to Runnable, so posting it to a handler or executor delivers
 * true on the thread that runs it.
 */
package tasks;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** Tells its callback "true" (nothing had to be done, or access is already there). */
public final class UiCallbackRunnable implements Runnable {
    public final int kind;
    public final Function1<? super Boolean, Unit> callback;

    public UiCallbackRunnable(int kind, Function1<? super Boolean, Unit> callback) {
        this.kind = kind;
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.invoke(true);
    }
}

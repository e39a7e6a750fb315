/*
 * Turns a boolean result into a call on the UI thread. invoke unboxes the value and posts a
 * BooleanCallbackRunnable with the caller's callback and that value through the host's activity,
 * so the callback runs on the main thread whatever thread delivered the result.
 */
package app.filemanager;

import android.app.Activity;

import app.filepicker.BooleanCallbackRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class BooleanUiCallback extends Lambda implements Function1 {
    public final BaseFileManagerFragment host;
    public final Function1<Boolean, Unit> callback;

    public BooleanUiCallback(BaseFileManagerFragment host, Function1<? super Boolean, Unit> callback) {
        super(1);
        this.host = host;
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public final Object invoke(Object result) {
        // A null result would throw NullPointerException while unboxing, so whoever invokes this
        // must pass a Boolean.
        boolean ok = (Boolean) result;
        Activity activity = this.host.getAppCompatActivity();
        final Function1<Boolean, Unit> callback = this.callback;
        activity.runOnUiThread(new BooleanCallbackRunnable(1, callback, ok));
        return Unit.INSTANCE;
    }
}

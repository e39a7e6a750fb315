/*
 * Hands the callback to a UiCallbackRunnable on the host activity's UI thread, taking no input of
 * its own.
 */
package app.filemanager;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import tasks.UiCallbackRunnable;
import kotlin.Unit;

/**
 * Posts the callback to the UI thread. invoke() returns before the callback runs, whatever thread
 * calls it.
 */
public final class RunOnUiThreadAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;
    public final Function1<Boolean, Unit> callback;

    public RunOnUiThreadAction(BaseFileManagerFragment host, Function1<? super Boolean, Unit> callback) {
        super(0);
        this.host = host;
        this.callback = (Function1<Boolean, Unit>) callback;
    }

    @Override
    public final Object invoke() {
        Activity activity = this.host.getAppCompatActivity();
        final Function1<Boolean, Unit> callback = this.callback;
        // Activity.runOnUiThread runs the action at once when the caller is already on the UI
        // thread and posts it to the main queue otherwise, so whether invoke returns first depends
        // on the calling thread.
        activity.runOnUiThread(new UiCallbackRunnable(2, callback));
        return Unit.INSTANCE;
    }
}

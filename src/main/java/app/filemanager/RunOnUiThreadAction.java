package app.filemanager;

import android.app.Activity;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import tasks.UiCallbackRunnable;
import kotlin.Unit;

/**
 * Posts the callback to the UI thread. o() returns before the callback runs, whatever thread calls
 * it.
 */
public final class RunOnUiThreadAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;
    public final Function1<Boolean, Unit> callback;

    public RunOnUiThreadAction(BaseFileManagerFragment frag, Function1<? super Boolean, Unit> cb) {
        super(0);
        this.host = frag;
        this.callback = (Function1<Boolean, Unit>) cb;
    }

    @Override
    public final Object invoke() {
        Activity act = this.host.getAppCompatActivity();
        final Function1<Boolean, Unit> cb = this.callback;
        act.runOnUiThread(new UiCallbackRunnable(2, cb));
        return Unit.INSTANCE;
    }
}

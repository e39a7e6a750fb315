package app.filemanager;

import android.app.Activity;

import app.filepicker.BooleanCallbackRunnable;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Receives a boolean result and hands it on, unchanged, to the callback on the UI thread.
 */
public final class BooleanUiCallback extends Lambda implements Function1 {
    public final BaseFileManagerFragment host;
    public final Function1<Boolean, Unit> callback;

    public BooleanUiCallback(BaseFileManagerFragment frag, Function1<? super Boolean, Unit> cb) {
        super(1);
        this.host = frag;
        this.callback = (Function1<Boolean, Unit>) cb;
    }

    @Override
    public final Object invoke(Object o) {
        boolean boolValue = (Boolean) o;
        Activity act = this.host.getAppCompatActivity();
        final Function1<Boolean, Unit> cb = this.callback;
        act.runOnUiThread(new BooleanCallbackRunnable(1, cb, boolValue));
        return Unit.INSTANCE;
    }
}

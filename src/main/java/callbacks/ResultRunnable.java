/*
 * Holds a success flag and a callback, so that the report can be run later as a Runnable.
 */
package callbacks;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import models.FileOperationMode;

/** Reports a file operation's outcome to its callback (no storage-access mode involved). */
public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Function2<? super Boolean, ? super FileOperationMode, Unit> callback;
    public final boolean ok;

    public ResultRunnable(int kind, Function2<? super Boolean, ? super FileOperationMode, Unit> callback, boolean ok) {
        this.kind = kind;
        this.callback = callback;
        this.ok = ok;
    }

    @Override
    public void run() {
        // A null callback makes this a no-op, and the mode passed is always NONE.
        if (callback != null) callback.invoke(ok, FileOperationMode.NONE);
    }
}

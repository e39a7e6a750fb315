/*
 * Finishes a rename once the file has moved. It posts a CallbackNotifier for the caller to the UI
 * thread, then updates the media store by dropping the old entry and rescanning the new path.
 * Because the notifier is posted first, the callback can run before the media-store work ends.
 */
package app.filemanager;

import android.app.Activity;

import app.filepicker.CallbackNotifier;
import extensions.PdfConstants;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import models.FileOperationMode;
import kotlin.Unit;

public final class RenameCompleteAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;
    public final String oldPath;
    public final String newPath;
    public final Function2<Boolean, FileOperationMode, Unit> callback;

    public RenameCompleteAction(BaseFileManagerFragment host, String oldPath, String newPath, Function2<? super Boolean, ? super FileOperationMode, Unit> callback) {
        super(0);
        this.host = host;
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.callback = (Function2<Boolean, FileOperationMode, Unit>) callback;
    }

    @Override
    public final Object invoke() {
        Activity activity = this.host.getAppCompatActivity();
        Runnable notifier = new CallbackNotifier(this.callback, 4);
        activity.runOnUiThread(notifier);
        // The old entry is removed only when the paths differ other than in letter case. newPath is
        // rescanned in every case.
        if (!kotlin.text.StringsKt.equals(this.oldPath, this.newPath, true)) {
            PdfConstants.removeFromMediaStore(this.host.getAppCompatActivity(),
                    this.oldPath, null);
        }
        PdfConstants.rescanPath(this.host.getAppCompatActivity(), this.newPath);
        return Unit.INSTANCE;
    }
}

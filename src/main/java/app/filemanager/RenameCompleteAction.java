package app.filemanager;

import android.app.Activity;

import app.filepicker.CallbackNotifier;
import extensions.MediaScanHelper;
import extensions.PdfConstants;
import fj.Function0;
import fj.Function2;
import gj.Lambda;
import models.RenameOutcome;
import ui.Unit;

/**
 * Finishes a rename: posts the callback, then updates media records for both paths.
 */
public final class RenameCompleteAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;
    public final String oldPath;
    public final String newPath;
    public final Function2<Boolean, RenameOutcome, Unit> callback;

    public RenameCompleteAction(BaseFileManagerFragment frag, String p1, String p2, Function2<? super Boolean, ? super RenameOutcome, Unit> cb) {
        super(0);
        this.host = frag;
        this.oldPath = p1;
        this.newPath = p2;
        this.callback = (Function2<Boolean, RenameOutcome, Unit>) cb;
    }

    @Override
    public final Object o() {
        Activity act = this.host.getAppCompatActivity();
        Runnable cb = new CallbackNotifier(this.callback, 4);
        // The callback is posted before the media store is updated, so it may run before the
        // update below has finished.
        act.runOnUiThread(cb);
        // The old entry is removed only when nj.q_2.f(oldPath, newPath) is false. newPath is
        // rescanned in every case.
        if (!nj.q_2.f(this.oldPath, this.newPath)) {
            PdfConstants.removeFromMediaStore(this.host.getAppCompatActivity(),
                    this.oldPath, null);
        }
        MediaScanHelper.rescanPath(this.host.getAppCompatActivity(), this.newPath);
        return Unit.a;
    }
}

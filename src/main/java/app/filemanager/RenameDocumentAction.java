package app.filemanager;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract;

import java.util.List;

import callbacks.ResultRunnable;
import extensions.ActivityUtils;
import extensions.PdfConstants;
import extensions.SettingsValues;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import models.FileOperationMode;
import kotlin.Unit;

/**
 * Renames a document through the storage access framework and reports the outcome on the UI
 * thread.
 */
public final class RenameDocumentAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;
    public final String oldPath;
    public final String newPath;
    public final Function2<Boolean, FileOperationMode, Unit> callback;

    public RenameDocumentAction(BaseFileManagerFragment frag, String p1, String p2, Function2<? super Boolean, ? super FileOperationMode, Unit> cb) {
        super(0);
        this.host = frag;
        this.oldPath = p1;
        this.newPath = p2;
        this.callback = (Function2<Boolean, FileOperationMode, Unit>) cb;
    }

    @Override
    public final Object invoke() {
        // renameDocument declares a checked exception, which is passed on unchanged
        try {
            Context act = this.host.getAppCompatActivity();
            boolean ok;
            String oldVal = this.oldPath;
            String newVal = this.newPath;
            try {
                Uri treeParent1 = Uri.parse(PdfConstants.getTreeUriString(act, oldVal));
                Uri docId1 = DocumentsContract.buildDocumentUriUsingTree(treeParent1, PdfConstants.getDocumentId(act, oldVal));

                ContentResolver r = act.getContentResolver();
                // Only the file name of newPath is used, so the document keeps its parent folder.
                Uri result = DocumentsContract.renameDocument(r, docId1,
                        SettingsValues.getFileName(newVal));

                // A null URI from renameDocument counts as failure.
                ok = result != null;
            } catch (IllegalStateException e) {
                ActivityUtils.showErrorToast(act, e);
                ok = false;
            }


            Activity h = this.host.getAppCompatActivity();

            Runnable cb = new ResultRunnable(3, this.callback, ok);
            h.runOnUiThread(cb);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is inferred as an unchecked type at the call site, so a checked exception is thrown
     * without being declared. The return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

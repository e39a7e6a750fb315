/*
 * Renames a file through the Storage Access Framework and reports success to the caller on the UI
 * thread. The document URI is built from the tree URI and document id that PdfConstants derives
 * for oldPath. Only the final name component of newPath is sent, so the document keeps its folder.
 */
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

public final class RenameDocumentAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;
    public final String oldPath;
    public final String newPath;
    public final Function2<Boolean, FileOperationMode, Unit> callback;

    public RenameDocumentAction(BaseFileManagerFragment host, String oldPath, String newPath, Function2<? super Boolean, ? super FileOperationMode, Unit> callback) {
        super(0);
        this.host = host;
        this.oldPath = oldPath;
        this.newPath = newPath;
        this.callback = (Function2<Boolean, FileOperationMode, Unit>) callback;
    }

    @Override
    public final Object invoke() {
        // renameDocument declares a checked exception, which is passed on unchanged
        try {
            Context context = this.host.getAppCompatActivity();
            boolean ok;
            String oldPath = this.oldPath;
            String newPath = this.newPath;
            try {
                Uri treeUri = Uri.parse(PdfConstants.getTreeUriString(context, oldPath));
                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(treeUri, PdfConstants.getDocumentId(context, oldPath));

                ContentResolver resolver = context.getContentResolver();
                Uri result = DocumentsContract.renameDocument(resolver, documentUri,
                        SettingsValues.getFileName(newPath));

                // Success means renameDocument returned a URI; a null result counts as failure.
                ok = result != null;
            } catch (IllegalStateException e) {
                ActivityUtils.showErrorToast(context, e);
                ok = false;
            }


            Activity activity = this.host.getAppCompatActivity();

            Runnable notifier = new ResultRunnable(3, this.callback, ok);
            activity.runOnUiThread(notifier);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * T is inferred as RuntimeException at the call site and the cast is erased, so the original
     * throwable leaves unwrapped and unchecked. Returning RuntimeException lets callers write
     * throw sneakyThrow(...) so the statement type-checks as ending the method.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}

/*
 * Runs a copy or move of a list of items once the storage permission answer arrives. A refusal
 * only notifies the listener. A grant loops over the items on a background thread, copying each
 * into path under its own name, deleting the source for a move and rescanning the new file. A
 * failure for one item shows a toast and the loop goes on to the next. When the loop ends, the
 * listener, an optional refresh and the callback all run on the UI thread.
 */
package app.filemanager;

import app.compat.StoragePermissionChecker;

import extensions.ActivityUtils;
import extensions.PdfConstants;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.io.FilesKt;
import kotlin.jvm.functions.Function1;

import models.FileDirItem;

/**
 * The copy or move that PermissionGrantAction continues once the destination may be written:
 * copies (or moves, when isCopy is false) the items into path in the background, then tells the
 * listener and the callback on the UI thread.
 */
public final class DocumentAccessAction implements Function1<Boolean, Unit> {
    public final BaseFileManagerFragment host;
    public final String path;
    public final String label;
    public final ArrayList<FileDirItem> files;
    public final Function1<String, Unit> callback;
    public final boolean isCopy;
    public final boolean skipCheck;
    public final boolean forceRefresh;

    public DocumentAccessAction(BaseFileManagerFragment host, String path, String label, ArrayList<FileDirItem> files,
                                Function1<String, Unit> callback, boolean isCopy, boolean skipCheck, boolean forceRefresh) {
        this.host = host;
        this.path = path;
        this.label = label;
        this.files = files;
        this.callback = callback;
        this.isCopy = isCopy;
        this.skipCheck = skipCheck;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public Unit invoke(Boolean granted) {
        if (!granted) {
            if (host.fileOperationListener != null) host.fileOperationListener.onPermissionDenied();
            return Unit.INSTANCE;
        }
        StoragePermissionChecker.runInBackground(() -> {
            int done = 0;
            for (FileDirItem item : files) {
                File from = new File(item.path);
                File to = new File(path, item.name);
                try {
                    // An existing target is left alone and not counted unless skipCheck is set;
                    // with skipCheck set, copyRecursively overwrites it.
                    if (to.exists() && !skipCheck) continue;
                    // The error handler rethrows, so any failure inside the tree lands in the
                    // catch below and that item's source is not deleted.
                    FilesKt.copyRecursively(from, to, true, (file, e) -> { throw new RuntimeException(e); });
                    if (!isCopy) FilesKt.deleteRecursively(from);
                    PdfConstants.rescanPath(host.requireContext(), to.getAbsolutePath());
                    done++;
                } catch (RuntimeException e) {
                    ActivityUtils.showErrorToast(host.requireContext(), e);
                }
            }
            // With three items and two copied, all and one are both false. An empty list gives
            // done 0, equal to size 0, so all is true.
            final boolean all = done == files.size();
            final boolean one = done == 1;
            host.getAppCompatActivity().runOnUiThread(() -> {
                if (host.fileOperationListener != null) host.fileOperationListener.refresh(path, !isCopy, all, one);
                if (forceRefresh) host.refreshPath(path);
                callback.invoke(path);
            });
            return Unit.INSTANCE;
        });
        return Unit.INSTANCE;
    }
}

/*
 * Starts deleting a list of items. An empty list is reported straight back on the UI thread.
 * Otherwise storage access is requested for the first item, and ConfirmOperationAction is chained
 * on, which in turn leads to FileOperationAction doing the per-item work. All four captured values
 * travel unchanged down that chain.
 */
package app.filemanager;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import models.FileDirItem;
import tasks.UiCallbackRunnable;
import kotlin.Unit;

public final class FileListCheckAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;
    public final List<FileDirItem> files;
    public final boolean allowDeleteFolder;
    public final Function1<Boolean, Unit> callback;

    public FileListCheckAction(BaseFileManagerFragment host, ArrayList files, boolean allowDeleteFolder, Function1 callback) {
        super(0);
        this.host = host;
        this.files = files;
        this.allowDeleteFolder = allowDeleteFolder;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        BaseFileManagerFragment host = this.host;
        List<FileDirItem> files = this.files;
        boolean allowDeleteFolder = this.allowDeleteFolder;
        Function1<Boolean, Unit> callback = this.callback;
        // The empty case skips every access request, so the caller's callback is still answered,
        // through a UiCallbackRunnable on the UI thread, when there is nothing to delete.
        if (files.isEmpty()) {
            host.getAppCompatActivity().runOnUiThread(new UiCallbackRunnable(1, callback));
        } else {
            // Access is requested once, for the path of the one item picked by CollectionsKt.first, and that
            // single request covers the whole list.
            FileDirItem firstItem = kotlin.collections.CollectionsKt.first(files);
            host.requestStorageAccess(firstItem.path,
                    new ConfirmOperationAction(firstItem, host, files, callback, allowDeleteFolder));
        }
        return Unit.INSTANCE;
    }
}

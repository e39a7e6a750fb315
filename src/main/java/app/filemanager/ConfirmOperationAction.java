package app.filemanager;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import models.FileDirItem;
import kotlin.Unit;

/**
 * Second access step. On true it asks for access to this item's path before the operation runs. On
 * false the callback is never called.
 */
public final class ConfirmOperationAction extends Lambda implements Function1 {
    public final BaseFileManagerFragment host;
    public final FileDirItem file;
    public final List<FileDirItem> files;
    public final boolean recursive;
    public final Function1<Boolean, Unit> callback;

    public ConfirmOperationAction(FileDirItem fileDirItem, BaseFileManagerFragment fragment, List list, Function1 function1, boolean z) {
        super(1);
        this.host = fragment;
        this.file = fileDirItem;
        this.files = list;
        this.recursive = z;
        this.callback = function1;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            BaseFileManagerFragment granted = this.host;
            FileDirItem item = this.file;
            String result = item.path;
            List path = this.files;
            boolean recursive = this.recursive;
            Function1<Boolean, Unit> callback = this.callback;
            granted.requestAccessIfNeeded(result,
                    new FileOperationAction(item, granted, path, callback, recursive));
        }
        return Unit.INSTANCE;
    }
}

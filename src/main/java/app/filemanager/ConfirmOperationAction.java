/*
 * Second step of the delete chain. When the first access request reports a grant, it asks the host
 * for any further access the file's path needs. It then passes the same file, list, callback and
 * folder flag on to FileOperationAction. On a refusal it returns without calling the callback.
 */
package app.filemanager;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import models.FileDirItem;
import kotlin.Unit;

public final class ConfirmOperationAction extends Lambda implements Function1 {
    public final BaseFileManagerFragment host;
    public final FileDirItem file;
    public final List<FileDirItem> files;
    public final boolean allowDeleteFolder;
    public final Function1<Boolean, Unit> callback;

    public ConfirmOperationAction(FileDirItem file, BaseFileManagerFragment host, List files, Function1 callback, boolean allowDeleteFolder) {
        super(1);
        this.host = host;
        this.file = file;
        this.files = files;
        this.allowDeleteFolder = allowDeleteFolder;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object granted) {
        if (((Boolean) granted).booleanValue()) {
            // Only file.path is checked here, yet the outcome applies to every entry in files.
            this.host.requestAccessIfNeeded(this.file.path,
                    new FileOperationAction(this.file, this.host, this.files, this.callback, this.allowDeleteFolder));
        }
        return Unit.INSTANCE;
    }
}

package app.filemanager;

import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import models.FileDirItem;
import tasks.UiCallbackRunnable;
import kotlin.Unit;

/**
 * Starts the access and confirmation chain for a list of files before operating on them.
 */
public final class FileListCheckAction extends Lambda implements Function0 {
    public final BaseFileManagerFragment host;
    public final List<FileDirItem> files;
    public final boolean checkAll;
    public final Function1<Boolean, Unit> callback;

    public FileListCheckAction(BaseFileManagerFragment frag, ArrayList fileList, boolean checkAll, Function1 cb) {
        super(0);
        this.host = frag;
        this.files = fileList;
        this.checkAll = checkAll;
        this.callback = cb;
    }

    @Override
    public final Object invoke() {
        BaseFileManagerFragment h = this.host;
        List<FileDirItem> fileList = this.files;
        boolean checkAll = this.checkAll;
        Function1<Boolean, Unit> cb = this.callback;
        if (fileList.isEmpty()) {
            // An empty list asks for no access at all and goes straight to the callback on the UI
            // thread.
            h.getAppCompatActivity().runOnUiThread(new UiCallbackRunnable(1, cb));
        } else {
            // Access is requested once, for the path of the one item picked by CollectionsKt.first, and that
            // single request covers the whole list.
            FileDirItem firstItem = kotlin.collections.CollectionsKt.first(fileList);
            h.requestStorageAccess(firstItem.path,
                    new ConfirmOperationAction(firstItem, h, fileList, cb, checkAll));
        }
        return Unit.INSTANCE;
    }
}

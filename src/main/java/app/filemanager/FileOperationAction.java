package app.filemanager;

import java.util.ArrayList;
import java.util.List;

import app.filepicker.DeleteItemCallback;
import extensions.ActivityUtils;
import extensions.PdfConstants;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import models.FileDirItem;
import kotlin.Unit;

/**
 * Last step of the delete chain, reached after access has been granted. On false nothing happens
 * and the callback is never called.
 */
public final class FileOperationAction extends Lambda implements Function1 {
    public final FileDirItem file;
    public final BaseFileManagerFragment host;
    public final List<FileDirItem> files;
    public final Function1<Boolean, Unit> callback;
    public final boolean flag;

    public FileOperationAction(FileDirItem fileDirItem, BaseFileManagerFragment fragment, List list, Function1 function1, boolean z) {
        super(1);
        this.file = fileDirItem;
        this.host = fragment;
        this.files = list;
        this.callback = function1;
        this.flag = z;
    }

    @Override
    public final Object invoke(Object obj) {
        if (((Boolean) obj).booleanValue()) {
            boolean rootOk = ActivityUtils.isDirectAccessPath(this.file, this.host.getAppCompatActivity());
            // On scoped storage, paths without direct access are deleted in one media request. All
            // other paths are deleted item by item.
            if (PdfConstants.isScopedStorage(this.host.getAppCompatActivity()) && !rootOk) {
                ArrayList uriPaths = PdfConstants.getMediaUris(this.host.getAppCompatActivity(), this.files);

                this.host.requestMediaDelete(uriPaths, new BooleanUiCallback(this.host, this.callback));
            } else {
                BaseFileManagerFragment deleteFolder = this.host;
                List fileList = this.files;
                boolean flag = this.flag;
                Function1<? super Boolean, Unit> function1 = this.callback;
                // One counter and one list are shared by every DeleteItemCallback, so they can
                // gather results across the whole list.
                kotlin.jvm.internal.Ref.IntRef refFileCount = new kotlin.jvm.internal.Ref.IntRef();
                ArrayList<FileDirItem> arrayList = new ArrayList<>();
                int x = 0;
                for (Object next : fileList) {
                    int x2 = x + 1;
                    if (x < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    FileDirItem fileDirItem = (FileDirItem) next;

                    // Each callback receives its item's index and the full list to place its
                    // result. deleteItem is called with true as its third argument for every item.
                    deleteFolder.deleteItem(fileDirItem, flag, true, new DeleteItemCallback(refFileCount, arrayList, fileDirItem, x, fileList, deleteFolder, function1));
                    x = x2;
                }
            }
        }
        return Unit.INSTANCE;
    }
}

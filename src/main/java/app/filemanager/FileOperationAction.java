/*
 * Final step of the delete chain, run once access is granted. When PdfConstants.isScopedStorage
 * reports true and the first item is not a direct-access path, the whole list goes out as one
 * media-delete request, and BooleanUiCallback posts its boolean result back to the caller.
 * Otherwise each item is deleted through the host one by one. Every per-item DeleteItemCallback in
 * that loop shares one counter and one list made for this run.
 */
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

public final class FileOperationAction extends Lambda implements Function1 {
    public final FileDirItem file;
    public final BaseFileManagerFragment host;
    public final List<FileDirItem> files;
    public final Function1<Boolean, Unit> callback;
    public final boolean allowDeleteFolder;

    public FileOperationAction(FileDirItem file, BaseFileManagerFragment host, List files, Function1 callback, boolean allowDeleteFolder) {
        super(1);
        this.file = file;
        this.host = host;
        this.files = files;
        this.callback = callback;
        this.allowDeleteFolder = allowDeleteFolder;
    }

    @Override
    public final Object invoke(Object granted) {
        if (((Boolean) granted).booleanValue()) {
            // Only this.file, the first item, decides which branch runs; the branch then applies
            // to every entry in files.
            boolean directAccess = ActivityUtils.isDirectAccessPath(this.file, this.host.getAppCompatActivity());
            if (PdfConstants.isScopedStorage(this.host.getAppCompatActivity()) && !directAccess) {
                ArrayList mediaUris = PdfConstants.getMediaUris(this.host.getAppCompatActivity(), this.files);

                this.host.requestMediaDelete(mediaUris, new BooleanUiCallback(this.host, this.callback));
            } else {
                BaseFileManagerFragment host = this.host;
                List files = this.files;
                boolean allowDeleteFolder = this.allowDeleteFolder;
                Function1<? super Boolean, Unit> callback = this.callback;
                // answered and deleted are created once per run and handed to every
                // DeleteItemCallback, along with that item's index and the full list, so all
                // per-item callbacks share the same state.
                kotlin.jvm.internal.Ref.IntRef answered = new kotlin.jvm.internal.Ref.IntRef();
                ArrayList<FileDirItem> deleted = new ArrayList<>();
                int index = 0;
                for (Object next : files) {
                    int nextIndex = index + 1;
                    // index turns negative only after incrementing past Integer.MAX_VALUE. In that
                    // case throwIndexOverflow throws, so the throw null after it is never reached.
                    if (index < 0) {
                        kotlin.collections.CollectionsKt.throwIndexOverflow();
                        throw null;
                    }
                    FileDirItem item = (FileDirItem) next;

                    host.deleteItem(item, allowDeleteFolder, true, new DeleteItemCallback(answered, deleted, item, index, files, host, callback));
                    index = nextIndex;
                }
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * One instance is built for each item being deleted, and all of them share the same counter and
 * deleted list. Each answer records itself under a lock, and the answer that brings the count to
 * the list size posts the overall result to the UI thread.
 */
package app.filepicker;

import app.filemanager.BaseFileManagerFragment;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import models.FileDirItem;

/**
 * The result of deleting one item of a list. The shared counter and list gather the results; when
 * the last item has answered, the callback gets true only if every item was deleted.
 */
public final class DeleteItemCallback implements Function1<Boolean, Unit> {
    public final Ref.IntRef answered;
    public final ArrayList<FileDirItem> deleted;
    public final FileDirItem item;
    public final int index;
    public final List<?> files;
    public final BaseFileManagerFragment host;
    public final Function1<? super Boolean, Unit> callback;

    public DeleteItemCallback(Ref.IntRef answered, ArrayList<FileDirItem> deleted, FileDirItem item, int index, List<?> files,
                              BaseFileManagerFragment host, Function1<? super Boolean, Unit> callback) {
        this.answered = answered;
        this.deleted = deleted;
        this.item = item;
        this.index = index;
        this.files = files;
        this.host = host;
        this.callback = callback;
    }

    @Override
    public Unit invoke(Boolean ok) {
        boolean last;
        boolean allOk;
        // Locking the shared counter makes the increment and both comparisons atomic, so only the
        // answer that brings the count to files.size() sees last as true, even across threads.
        synchronized (answered) {
            if (ok) deleted.add(item);
            answered.element++;
            last = answered.element == files.size();
            allOk = deleted.size() == files.size();
        }
        // For three files answering true, false, true, the third sees answered 3 and deleted 2, so
        // it posts false.
        if (last && callback != null) {
            host.getAppCompatActivity().runOnUiThread(new BooleanCallbackRunnable(0, callback, allOk));
        }
        return Unit.INSTANCE;
    }
}

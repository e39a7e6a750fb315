/*
 * Reacts to a permission answer. A refusal is reported to the host's file-operation listener. A
 * grant moves on to a document-access request for path, carrying every captured value into
 * DocumentAccessAction.
 */
package app.filemanager;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import models.FileDirItem;
import kotlin.Unit;

public final class PermissionGrantAction extends Lambda implements Function1 {
    public final BaseFileManagerFragment host;
    public final String path;
    public final String label;
    public final ArrayList<FileDirItem> files;
    public final Function1<String, Unit> callback;
    public final boolean isCopy, skipCheck, forceRefresh;

    public PermissionGrantAction(BaseFileManagerFragment host, String path, String label, ArrayList files, Function1<String, Unit> callback, boolean isCopy, boolean forceRefresh) {
        super(1);
        this.host = host;
        this.path = path;
        this.callback = callback;
        this.files = files;
        this.isCopy = isCopy;
        // This constructor takes no skipCheck parameter, so DocumentAccessAction always receives
        // false for it from here.
        this.skipCheck = false;
        this.forceRefresh = forceRefresh;
        this.label = label;
    }

    @Override
    public final Object invoke(Object granted) {
        if (!(Boolean) granted) {
            // On refusal the callback is not called; the listener is the only notice.
            host.fileOperationListener.onPermissionDenied();
        } else {
            host.requestDocumentAccess(path, new DocumentAccessAction(host, path, label, files, callback, isCopy, skipCheck, forceRefresh));
        }
        return Unit.INSTANCE;
    }
}

package app.filemanager;

import java.util.ArrayList;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;
import models.FileDirItem;
import kotlin.Unit;

/**
 * Runs once the user answers a permission request. True passes every field on to a document access
 * request, and false only notifies the listener; the callback is never called on denial.
 */
public final class PermissionGrantAction extends Lambda implements Function1 {
    public final BaseFileManagerFragment host;
    public final String path;
    public final String label;
    public final ArrayList<FileDirItem> files;
    public final Function1<String, Unit> callback;
    public final boolean selected, skipCheck, forceRefresh;

    public PermissionGrantAction(BaseFileManagerFragment fragment, String path, String title, ArrayList items, Function1<String, Unit> cb, boolean isSelected, boolean refresh) {
        super(1);
        this.host = fragment;
        this.path = path;
        this.callback = cb;
        this.files = items;
        this.selected = isSelected;
        // This constructor always sets skipCheck to false, so DocumentAccessAction always receives
        // false for it.
        this.skipCheck = false;
        this.forceRefresh = refresh;
        this.label = title;
    }

    @Override
    public final Object invoke(Object o) {
        if (!(Boolean) o) {
            host.fileOperationListener.onPermissionDenied();
        } else {
            BaseFileManagerFragment fragment = host;
            fragment.requestDocumentAccess(path, new DocumentAccessAction(fragment, path, label, files, callback, selected, skipCheck, forceRefresh));
        }
        return Unit.INSTANCE;
    }
}

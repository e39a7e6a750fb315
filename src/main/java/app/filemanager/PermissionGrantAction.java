package app.filemanager;

import java.util.ArrayList;

import favorites.PathCallback;
import fj.Function1;
import gj.Lambda;
import models.FileDirItem;
import ui.Unit;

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

    public PermissionGrantAction(BaseFileManagerFragment fragment, String path, String title, ArrayList items, PathCallback cb, boolean isSelected, boolean refresh) {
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
    public final Object b(Object o) {
        if (!(Boolean) o) {
            host.fileOperationListener.onPermissionDenied();
        } else {
            BaseFileManagerFragment fragment = host;
            fragment.requestDocumentAccess(path, new DocumentAccessAction(fragment, path, label, files, callback, selected, skipCheck, forceRefresh));
        }
        return Unit.a;
    }
}

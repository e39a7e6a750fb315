/*
 * DocumentAccessAction calls refresh on the UI thread, with isMove true for a move.
 */
package app.filemanager;

/** Told when a copy or move has finished, or when the permission it needed was refused. */
public interface FileOperationListener {
    void refresh(String destination, boolean isMove, boolean copiedAll, boolean oneFile);

    void onPermissionDenied();
}

/*
 * Handles a long press on a bookmark by opening an options dialog from the host view's dialog
 * builder: folder options for a folder, bookmark options for an entry. The host's context is cast
 * to Activity, so it must be one, and the host's browserCallbacks must already be set when either
 * dialog is opened.
 */
package browser;

import android.app.Activity;

import browser2.BrowserCallbacks;

import bookmarks.Bookmark;

import app.cloud.dialog.BookmarksDialogBuilder;

public final class BookmarkLongPressHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BookmarksView host;

    @Override
    public final Object invoke(Object value) {
        Bookmark bookmark = (Bookmark) value;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookmark, "p0");

        BookmarksView host = this.host;
        Activity context = (Activity) host.getContext();
        // With a null context no dialog opens, but the press is still reported as handled.
        if (context != null) {
            if (bookmark instanceof Bookmark.BookmarkFolder) {
                BookmarksDialogBuilder builder = host.getBookmarksDialogBuilder();
                BrowserCallbacks callbacks = host.browserCallbacks;
                // checkNotNull throws if browserCallbacks is still null, so the host must set them
                // before any folder or entry is long-pressed.
                kotlin.jvm.internal.Intrinsics.checkNotNull(callbacks);
                builder.showFolderOptions(
                        context,
                        callbacks,
                        (Bookmark.BookmarkFolder) bookmark);
            } else if (bookmark instanceof Bookmark.BookmarkEntry) {
                BookmarksDialogBuilder builder = host.getBookmarksDialogBuilder();
                BrowserCallbacks callbacks = host.browserCallbacks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(callbacks);
                builder.showBookmarkOptions(
                        context,
                        callbacks,
                        (Bookmark.BookmarkEntry) bookmark);
            }
        }

        // True is returned for every bookmark, including a kind that matches neither branch.
        return true;
    }

    public BookmarkLongPressHandler(BookmarksView host) {
        // 1 is the argument count of BookmarksView.handleItemLongPress, whose body this is.
        super(1);
        this.host = host;
    }
}

package browser;

import android.app.Activity;

import browser2.BrowserCallbacks;

import bookmarks.BookmarkEditor;

import app.cloud.dialog.BookmarksDialogBuilder;

/**
 * Long-press handler bound to BookmarksView.handleItemLongPress.
 */
public final class BookmarkLongPressHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BookmarksView host;

    @Override
    public final Object invoke(Object p) {
        BookmarkEditor bookmarkx = (BookmarkEditor) p;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(bookmarkx, "p0");

        BookmarksView host = this.host;
        Activity context = (Activity) host.getContext();
        // Without an Activity context nothing is shown, but the press is still reported as
        // handled.
        if (context != null) {
            // Folders and entries get different option dialogs. Any other BookmarkEditor subtype
            // is ignored.
            if (bookmarkx instanceof BookmarkEditor.BookmarkFolder) {
                BookmarksDialogBuilder builder = host.getBookmarksDialogBuilder();
                BrowserCallbacks callbacks = host.browserCallbacks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(callbacks);
                builder.showFolderOptions(
                        context,
                        callbacks,
                        (BookmarkEditor.BookmarkFolder) bookmarkx);
            } else if (bookmarkx instanceof BookmarkEditor.BookmarkEntry) {
                BookmarksDialogBuilder builder = host.getBookmarksDialogBuilder();
                BrowserCallbacks callbacks = host.browserCallbacks;
                kotlin.jvm.internal.Intrinsics.checkNotNull(callbacks);
                builder.showBookmarkOptions(
                        context,
                        callbacks,
                        (BookmarkEditor.BookmarkEntry) bookmarkx);
            }
        }

        // Always true, so the long press counts as consumed in every case.
        return true;
    }

    public BookmarkLongPressHandler(BookmarksView p1) {
        // 1 is the argument count of BookmarksView.handleItemLongPress, whose body this is.
        super(1);
        this.host = p1;
    }
}

package browser;

import android.app.Activity;

import browser2.BrowserCallbacks;

import ld.Bookmark;

import app.cloud.dialog.BookmarksDialogBuilder;

/**
 * Long-press handler bound to BookmarksView.handleItemLongPress.
 */
public final class BookmarkLongPressHandler extends gj.f_2 implements fj.l_2 {
    @Override
    public final Object b(Object p) {
        Bookmark bookmarkx = (Bookmark) p;
        gj.g_2.f(bookmarkx, "p0");

        BookmarksView host = (BookmarksView) this.a;
        int marker = BookmarksView.clinitMarker;
        Activity context = (Activity) host.getContext();
        // Without an Activity context nothing is shown, but the press is still reported as
        // handled.
        if (context != null) {
            // Folders and entries get different option dialogs. Any other Bookmark subtype is
            // ignored.
            if (bookmarkx instanceof Bookmark.Folder) {
                BookmarksDialogBuilder builder = host.getBookmarksDialogBuilder$app_boltRelease();
                BrowserCallbacks callbacks = host.browserCallbacks;
                gj.g_2.c(callbacks);
                builder.showFolderOptions(
                        context,
                        callbacks,
                        (Bookmark.Folder) bookmarkx);
            } else if (bookmarkx instanceof Bookmark.Entry) {
                BookmarksDialogBuilder builder = host.getBookmarksDialogBuilder$app_boltRelease();
                BrowserCallbacks callbacks = host.browserCallbacks;
                gj.g_2.c(callbacks);
                builder.showBookmarkOptions(
                        context,
                        callbacks,
                        (Bookmark.Entry) bookmarkx);
            }
        }

        // Always true, so the long press counts as consumed in every case.
        return true;
    }

    public BookmarkLongPressHandler(Object p1) {
        // The name and signature strings describe the bound method, and 1 is its argument count.
        super(p1, "handleItemLongPress", 1,
                "handleItemLongPress(Lcom/brinevo/android/mymedia/browser/database/Bookmark;)Z", BookmarksView.class);
    }
}

/*
 * Reacts to the Boolean outcome of a bookmark operation. On true it refreshes the presenter's
 * drawer and then shows the entry through the UI controller; on false it does nothing.
 */
package app.cloud.dialog;

import bookmarks.Bookmark;
import browser2.BrowserCallbacks;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class OnSuccessHandler extends Lambda implements Function1 {
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks uiController;
    public final Bookmark.BookmarkEntry entry;

    public OnSuccessHandler(BrowserCallbacks uiController, Bookmark.BookmarkEntry entry, BookmarkPresenter presenter) {
        super(1);
        this.uiController = uiController;
        this.entry = entry;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object result) {
        Boolean success = (Boolean) result;
        // A null result stops here with an exception before the Boolean is unboxed.
        Intrinsics.checkNotNullExpressionValue(success, "success");
        if (success) {
            presenter.drawer.refresh();
            uiController.showHistoryEntry(entry);
        }
        return Unit.INSTANCE;
    }
}

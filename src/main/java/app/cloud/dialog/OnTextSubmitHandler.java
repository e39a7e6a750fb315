/*
 * Adds a bookmark from submitted text. The folder's title and the text go to the presenter's
 * repository. The add runs on the presenter's IO scheduler, and its completion is delivered on the
 * main scheduler to a BrowserInitTask.
 */
package app.cloud.dialog;

import bookmarks.Bookmark;
import app.browser2.BrowserInitTask;
import browser2.BrowserCallbacks;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class OnTextSubmitHandler extends Lambda implements Function1 {
    public final Bookmark.BookmarkFolder folder;
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks uiController;

    public OnTextSubmitHandler(BrowserCallbacks uiController, Bookmark.BookmarkFolder folder, BookmarkPresenter presenter) {
        super(1);
        this.uiController = uiController;
        this.folder = folder;
        this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object submitted) {
        String text = (String) submitted;
        Intrinsics.checkNotNullParameter(text, "text");
        // A blank text adds nothing and only Unit is returned.
        if (!kotlin.text.StringsKt.isBlank(text)) {
            String title = folder.getTitle();
            // subscribeOn puts the repository work on promptIoScheduler. observeOn moves only the
            // completion signal to promptMainScheduler.
            io.reactivex.Completable added = presenter.repository.addBookmark(title, text).subscribeOn(presenter.promptIoScheduler).observeOn(presenter.promptMainScheduler);
            // The chain is set up above but only started by this subscribe call.
            added.subscribe(new BrowserInitTask(this.uiController, 2));
        }
        return Unit.INSTANCE;
    }
}

package app.cloud.dialog;

import bookmarks.Bookmark;
import app.browser2.BrowserInitTask;
import browser2.BrowserCallbacks;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Adds a bookmark with the folder's title and the submitted text.
 */
public final class OnTextSubmitHandler extends Lambda implements Function1 {
    public final Bookmark.BookmarkFolder provider;
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks repository;

    public OnTextSubmitHandler(BrowserCallbacks browserCallbacks, Bookmark.BookmarkFolder bookmarkFolder, BookmarkPresenter bookmarkPresenter) {
        super(1);
        this.repository = browserCallbacks;
        this.provider = bookmarkFolder;
        this.presenter = bookmarkPresenter;
    }

    @Override
    public final Object invoke(Object obj) {
        String text = (String) obj;
        // The text must be non-null.
        Intrinsics.checkNotNullParameter(text, "text");
        // A blank text adds nothing and only Unit is returned.
        if (!kotlin.text.StringsKt.isBlank(text)) {
            String title = provider.getTitle();
            io.reactivex.Completable observeOn = presenter.repository.addBookmark(title, text).subscribeOn(presenter.clipboard).observeOn(presenter.scheduler);
            BrowserCallbacks repository = this.repository;
            // The outcome is delivered to a BrowserInitTask built with the callbacks and the value
            // 2.
            observeOn.subscribe(new BrowserInitTask(repository, 2));
        }
        return Unit.INSTANCE;
    }
}

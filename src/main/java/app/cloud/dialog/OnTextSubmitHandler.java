package app.cloud.dialog;

import bookmarks.BookmarkEditor;
import app.browser2.BrowserInitTask;
import browser2.BrowserCallbacks;
import fj.Function1;
import gj.Intrinsics;
import gj.Lambda;
import ui.Unit;

/**
 * Adds a bookmark with the folder's title and the submitted text.
 */
public final class OnTextSubmitHandler extends Lambda implements Function1 {
    public final BookmarkEditor.BookmarkFolder provider;
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks repository;

    public OnTextSubmitHandler(BrowserCallbacks browserCallbacks, BookmarkEditor.BookmarkFolder bookmarkFolder, BookmarkPresenter bookmarkPresenter) {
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
        // When nj.q_2.g returns true for the text, nothing is added and only Unit is returned.
        if (!nj.q_2.g(text)) {
            String title = provider.getTitle();
            mh.a_2 observeOn = presenter.repository.addBookmark(title, text).g(presenter.clipboard).c(presenter.scheduler);
            BrowserCallbacks repository = this.repository;
            // The outcome is delivered to a BrowserInitTask built with the callbacks and the value
            // 2.
            observeOn.d(new BrowserInitTask(repository, 2));
        }
        return Unit.INSTANCE;
    }
}

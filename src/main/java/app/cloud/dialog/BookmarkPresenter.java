/*
 * Holds what the bookmark dialogs share and copies links to the clipboard. The constructor takes
 * one view and two schedulers and stores each twice: bookmarks and drawer hold the same object,
 * and the prompt schedulers are the ones passed as ioScheduler and mainScheduler.
 */
package app.cloud.dialog;

import android.content.ClipData;
import android.content.ClipboardManager;

import bookmarks.BookmarkRepository;
import browser.BookmarksView;
import io.reactivex.Scheduler;

/**
 * What the bookmark dialogs work with: the store, the schedulers its work runs on and reports
 * back on, the bookmarks drawer they update, and the clipboard.
 */
public final class BookmarkPresenter {

    public final BookmarkRepository repository;
    /** The drawer: onBookmarkAdded after an add, refresh after other changes. */
    public final BookmarksView bookmarks;
    /**
     * Same object as bookmarks, so refreshing through either field reaches the one view.
     */
    public final BookmarksView drawer;
    public final Scheduler ioScheduler;
    public final Scheduler mainScheduler;
    /** The schedulers of the folder prompt's work (database work, then the main thread). */
    public final Scheduler promptIoScheduler;
    public final Scheduler promptMainScheduler;
    public final ClipboardManager clipboardManager;

    public BookmarkPresenter(BookmarkRepository repository, BookmarksView bookmarks, ClipboardManager clipboardManager,
                             Scheduler ioScheduler, Scheduler mainScheduler) {
        this.repository = repository;
        this.bookmarks = bookmarks;
        this.drawer = bookmarks;
        this.clipboardManager = clipboardManager;
        this.ioScheduler = ioScheduler;
        this.mainScheduler = mainScheduler;
        // Aliases of the main pair, so work scheduled through either pair lands on the same
        // threads.
        this.promptIoScheduler = ioScheduler;
        this.promptMainScheduler = mainScheduler;
    }

    public void copyLink(String url) {
        // Without a clipboard manager the call does nothing and reports nothing back.
        if (clipboardManager != null) {
            // The URL serves as both the clip label and its text.
            clipboardManager.setPrimaryClip(ClipData.newPlainText(url, url));
        }
    }
}

package app.settings.handlers;

import bookmarks.BookmarkRepository;

import com.brinevo.android.mymedia.settings.BookmarkPreferencesFragment;

/**
 * Deletes every bookmark using databaseScheduler. No result handler or summary update is attached,
 * and a missing repository or scheduler throws first.
 */
public final class BookmarkDeleteAction extends gj.h_2 implements fj.a_2 {

    public final BookmarkPreferencesFragment fragment;

    @Override
    public final Object o() {
        BookmarkRepository bookmarkRepository = this.fragment.bookmarkRepository;

        if (bookmarkRepository == null) {
            gj.g_2.l("bookmarkRepository");
            throw null;
        }

        mh.a_2 observable = bookmarkRepository.deleteAllBookmarks();


        mh.l_2 databaseScheduler = this.fragment.databaseScheduler;
        if (databaseScheduler == null) {
            gj.g_2.l("databaseScheduler");
            throw null;
        }

        observable.g(databaseScheduler).e();
        return ui.l_2.a;
    }

    public BookmarkDeleteAction(BookmarkPreferencesFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

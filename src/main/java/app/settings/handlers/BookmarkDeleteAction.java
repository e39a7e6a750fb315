/*
 * Deletes every bookmark through the fragment's bookmark repository and runs the deletion on the
 * fragment's database scheduler. Both fragment fields are checked first, so a repository or
 * scheduler that is still unset throws before the deletion is subscribed to.
 */
package app.settings.handlers;

import bookmarks.BookmarkRepository;

import com.brinevo.android.mymedia.settings.BookmarkPreferencesFragment;

public final class BookmarkDeleteAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {

    public final BookmarkPreferencesFragment fragment;

    @Override
    public final Object invoke() {
        BookmarkRepository bookmarkRepository = this.fragment.bookmarkRepository;

        if (bookmarkRepository == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("bookmarkRepository");
            throw null;
        }

        io.reactivex.Completable deleteAll = bookmarkRepository.deleteAllBookmarks();


        io.reactivex.Scheduler databaseScheduler = this.fragment.databaseScheduler;
        if (databaseScheduler == null) {
            kotlin.jvm.internal.Intrinsics.throwUninitializedPropertyAccessException("databaseScheduler");
            throw null;
        }

        // subscribe() with no callbacks returns at once. The caller learns nothing of completion,
        // and an error goes to RxJava's global error handler.
        deleteAll.subscribeOn(databaseScheduler).subscribe();
        return kotlin.Unit.INSTANCE;
    }

    public BookmarkDeleteAction(BookmarkPreferencesFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

package app.cloud.dialog;

import android.app.Activity;
import android.widget.Toast;

import bookmarks.Bookmark;
import browser2.BrowserCallbacks;
import com.axmobileapps.boltbrowser.R;

public final class BookmarkAddedAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BrowserCallbacks uiController;
    public final BookmarkPresenter presenter;
    public final Bookmark.BookmarkEntry entry;
    public final Activity activity;

    public BookmarkAddedAction(Activity activity, BrowserCallbacks uiController, Bookmark.BookmarkEntry entry, BookmarkPresenter presenter) {
        super(1);
        this.uiController = uiController;
        this.presenter = presenter;
        this.entry = entry;
        this.activity = activity;
    }

    @Override
    public Object invoke(Object result) {
        // The cast fails unless the result is a Boolean; the toast shows only when it is true.
        // The page stays where it is: the drawer and the suggestions follow the repository.
        Boolean added = (Boolean) result;

        // Uses the folder of the entry passed in at construction.
        this.presenter.bookmarks.onBookmarkAdded(this.entry.folder);

        if (added) {
            Toast.makeText(this.activity, R.string.message_bookmark_added, Toast.LENGTH_SHORT)
                    .show();
        }
        return kotlin.Unit.INSTANCE;
    }
}

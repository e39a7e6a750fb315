/*
 * Handles the bookmark dialog's OK button by saving a new bookmark. onClick reads the title, URL
 * and folder name and builds an entry that keeps the original entry's id. It adds that entry
 * through the presenter's repository on the IO scheduler. The result comes back on the main
 * scheduler and goes to BookmarkAddedAction.
 */
package app.cloud.dialog;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import bookmarks.Bookmark;
import browser2.BrowserCallbacks;
import extensions.ActivityUtils;

public final class BookmarkSaveClickListener implements DialogInterface.OnClickListener {
    public final EditText titleInput;
    public final EditText urlInput;
    public final AutoCompleteTextView folderInput;
    public final Bookmark.BookmarkEntry entry;
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks uiController;
    public final Activity activity;

    public BookmarkSaveClickListener(EditText titleInput, EditText urlInput, AutoCompleteTextView folderInput, Bookmark.BookmarkEntry entry, BookmarkPresenter presenter, BrowserCallbacks uiController, Activity activity) {
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.folderInput = folderInput;
        this.entry = entry;
        this.presenter = presenter;
        this.uiController = uiController;
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = this.titleInput.getText().toString();
        String url = this.urlInput.getText().toString();
        // The folder text is passed to folderFromName exactly as typed.
        Bookmark.BookmarkFolder folder = ActivityUtils.folderFromName(this.folderInput.getText().toString());

        // Only the id comes from the original entry; URL, title and folder come from the inputs.
        Bookmark.BookmarkEntry newEntry = new Bookmark.BookmarkEntry(url, title, this.entry.id, folder);

        // The callback gets the original entry, and it is that entry's folder that goes to
        // onBookmarkAdded.
        BookmarkAddedAction onAdded = new BookmarkAddedAction(this.activity, this.uiController, this.entry, this.presenter);
        // The add runs on the IO scheduler, and the Boolean result is delivered on the main
        // scheduler, where the toast can be shown.
        this.presenter.repository.add(newEntry).subscribeOn(this.presenter.ioScheduler).observeOn(this.presenter.mainScheduler)
                .subscribe(onAdded::invoke);
    }
}

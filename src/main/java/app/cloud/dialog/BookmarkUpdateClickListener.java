/*
 * Handles the bookmark edit dialog's OK button by replacing an existing bookmark. onClick builds a
 * new entry from the title, URL and folder inputs and keeps the old entry's id. It asks the
 * presenter's repository to update the old entry to the new one. The work runs on the IO
 * scheduler, and BookmarkUpdatedAction is told the outcome on the main scheduler.
 */
package app.cloud.dialog;

import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import bookmarks.Bookmark;
import browser2.BrowserCallbacks;
import extensions.ActivityUtils;

public final class BookmarkUpdateClickListener implements DialogInterface.OnClickListener {
    public final EditText titleInput;
    public final EditText urlInput;
    public final AutoCompleteTextView folderInput;
    public final Bookmark.BookmarkEntry entry;
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks uiController;

    public BookmarkUpdateClickListener(EditText titleInput, EditText urlInput, AutoCompleteTextView folderInput, Bookmark.BookmarkEntry entry, BookmarkPresenter presenter, BrowserCallbacks uiController) {
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.folderInput = folderInput;
        this.entry = entry;
        this.presenter = presenter;
        this.uiController = uiController;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        String title = this.titleInput.getText().toString();
        String url = this.urlInput.getText().toString();
        // The folder name is resolved as typed, with no trimming here.
        Bookmark.BookmarkFolder folder = ActivityUtils.folderFromName(this.folderInput.getText().toString());

        // The new entry keeps the old id. The old entry goes to update alongside it, so the
        // repository gets both the previous and the edited values.
        Bookmark.BookmarkEntry newEntry = new Bookmark.BookmarkEntry(url, title, this.entry.id, folder);
        // BookmarkUpdatedAction with kind 0 ends the chain; the page stays where it is.
        this.presenter.repository.update(this.entry, newEntry)
                .subscribeOn(this.presenter.ioScheduler)
                .observeOn(this.presenter.mainScheduler)
                .subscribe(new BookmarkUpdatedAction(this.uiController, 0));
    }
}

/*
 * Builds the bookmark dialogs on top of a shared BookmarkPresenter. Long-press menus are
 * BrowserDialog item lists whose lambdas either open another dialog or start a repository
 * operation. That operation runs on the presenter's io scheduler and reports back on the main
 * scheduler, where the drawer refreshes. The add and edit dialogs inflate one layout and prefill
 * it from the entry. They then wait for the folder names to load before a Function1 receives those
 * names along with the inflated views and the builder.
 */
package app.cloud.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.axmobileapps.boltbrowser.R;

import bookmarks.Bookmark;
import browser2.BrowserCallbacks;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The bookmark dialogs: add, edit, and the long-press options of an entry (open in a new tab,
 * copy link, edit, delete) and of a folder (add a bookmark to it, rename, delete).
 */
public final class BookmarksDialogBuilder {

    public final BookmarkPresenter presenter;

    public BookmarksDialogBuilder(BookmarkPresenter presenter) {
        this.presenter = presenter;
    }

    /** The add dialog, filled in from entry; OK stores it (BookmarkSaveClickListener). */
    public void showAddBookmarkDialog(Activity activity, BrowserCallbacks uiController, Bookmark.BookmarkEntry entry) {
        showBookmarkDialog(activity, uiController, entry, true);
    }

    /**
     * The add dialog (add) or the edit dialog of a stored entry, whose OK replaces it
     * (BookmarkUpdateClickListener).
     */
    private void showBookmarkDialog(Activity activity, BrowserCallbacks uiController, Bookmark.BookmarkEntry entry, boolean add) {
        // Inflated with no parent; the detached view and its inputs go to the action object below.
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_bookmark, null);
        EditText titleInput = view.findViewById(R.id.bookmark_title_input);
        EditText urlInput = view.findViewById(R.id.bookmark_url_input);
        AutoCompleteTextView folderInput = view.findViewById(R.id.bookmark_folder_input);
        titleInput.setText(entry.getTitle());
        urlInput.setText(entry.getUrl());
        // The entry must carry a folder, since its title fills the folder field.
        folderInput.setText(entry.folder.getTitle());
        // Only the title is set here; the builder is handed on unshown and is used after the
        // folder names arrive.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(add ? R.string.action_add_bookmark : R.string.dialog_edit_bookmark);
        // Adding needs a FragmentActivity, and any other Activity makes this cast throw
        // ClassCastException. Editing uses AutoCompleteDialogSetup, which takes the plain
        // Activity.
        Function1 action = add
                ? new BookmarkDialogAction((FragmentActivity) activity, folderInput, builder, view, titleInput, urlInput,
                        entry, presenter, uiController)
                : new AutoCompleteDialogSetup(activity, folderInput, builder, view, titleInput, urlInput, entry,
                        presenter, uiController);
        // The query runs on ioScheduler and the action on mainScheduler, so no dialog appears
        // until the names load. No error consumer is given, so a failure goes to RxJava's global
        // error handler.
        presenter.repository.getFolderNames()
                .subscribeOn(presenter.ioScheduler)
                .observeOn(presenter.mainScheduler)
                .subscribe(action::invoke);
    }

    public void showBookmarkOptions(Activity activity, BrowserCallbacks uiController, Bookmark.BookmarkEntry entry) {
        BrowserDialog.show(activity, entry.getTitle(),
                new DialogItem(null, R.string.dialog_open_new_tab, true, () -> {
                    presenter.bookmarks.openInNewTab(entry);
                    return Unit.INSTANCE;
                }, 1),
                new DialogItem(null, R.string.dialog_copy_link, true, () -> {
                    // The toast shows even when copyLink did nothing because there is no
                    // clipboard.
                    presenter.copyLink(entry.getUrl());
                    Toast.makeText(activity, R.string.message_link_copied, Toast.LENGTH_SHORT).show();
                    return Unit.INSTANCE;
                }, 1),
                new DialogItem(null, R.string.dialog_edit_bookmark, true, () -> {
                    // Reopens the shared dialog in edit mode for this same entry.
                    showBookmarkDialog(activity, uiController, entry, false);
                    return Unit.INSTANCE;
                }, 1),
                new DialogItem(null, R.string.dialog_remove_bookmark, true, () -> {
                    // The repository deletes on the io scheduler, and the drawer refreshes on the
                    // main thread once it completes.
                    presenter.repository.deleteBookmark(entry)
                            .subscribeOn(presenter.ioScheduler)
                            .observeOn(presenter.mainScheduler)
                            .subscribe(presenter.drawer::refresh);
                    return Unit.INSTANCE;
                }, 1));
    }

    public void showFolderOptions(Activity activity, BrowserCallbacks uiController, Bookmark.BookmarkFolder folder) {
        BrowserDialog.show(activity, folder.getTitle(),
                new DialogItem(null, R.string.dialog_add_to_folder, true, () -> {
                    // Prompts for a URL with an empty field; OnTextSubmitHandler receives the
                    // folder, presenter and callbacks to act on the submitted text.
                    BrowserDialog.showEditText(activity, R.string.dialog_add_to_folder, R.string.hint_url, null,
                            R.string.action_ok, new OnTextSubmitHandler(uiController, folder, presenter));
                    return Unit.INSTANCE;
                }, 1),
                new DialogItem(null, R.string.dialog_rename_folder, true, () -> {
                    BrowserDialog.showEditText(activity, R.string.dialog_rename_folder, R.string.hint_title,
                            folder.getTitle(), R.string.action_ok, text -> {
                                // Blank or whitespace-only input is ignored. Other text is passed
                                // untrimmed, so " Work " keeps its spaces.
                                if (!text.trim().isEmpty()) {
                                    // The folder is found by its old title, which this closure
                                    // captured when the menu was built.
                                    presenter.repository.renameFolder(folder.getTitle(), text)
                                            .subscribeOn(presenter.ioScheduler)
                                            .observeOn(presenter.mainScheduler)
                                            .subscribe(presenter.drawer::refresh);
                                }
                                return Unit.INSTANCE;
                            });
                    return Unit.INSTANCE;
                }, 1),
                new DialogItem(null, R.string.dialog_remove_folder, true, () -> {
                    // Deletion is keyed by title, so it acts on whatever folder holds this title
                    // when it runs.
                    presenter.repository.deleteFolder(folder.getTitle())
                            .subscribeOn(presenter.ioScheduler)
                            .observeOn(presenter.mainScheduler)
                            .subscribe(presenter.drawer::refresh);
                    return Unit.INSTANCE;
                }, 1));
    }
}

/*
 * Finishes and shows the bookmark edit dialog once the folder names arrive. invoke turns the names
 * into autocomplete suggestions for the folder field and attaches the prepared content view. It
 * adds an OK button that saves through BookmarkSaveClickListener and a Cancel button that does
 * nothing. It then shows the dialog and passes it to BrowserDialog.setupDialog. The held inputs,
 * entry, presenter and controller go unchanged to the save listener.
 */
package app.cloud.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import bookmarks.Bookmark;
import browser2.BrowserCallbacks;
import com.axmobileapps.boltbrowser.R;
import kotlin.jvm.internal.Intrinsics;
import java.util.List;

public final class BookmarkDialogAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final Activity activity;
    public final AutoCompleteTextView folderInput;
    public final androidx.appcompat.app.AlertDialog.Builder dialogBuilder;
    public final View contentView;
    public final EditText titleInput;
    public final EditText urlInput;
    public final Bookmark.BookmarkEntry entry;
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks uiController;

    public BookmarkDialogAction(FragmentActivity activity, AutoCompleteTextView folderInput, androidx.appcompat.app.AlertDialog.Builder dialogBuilder, View contentView, EditText titleInput, EditText urlInput, Bookmark.BookmarkEntry entry, BookmarkPresenter presenter, BrowserCallbacks uiController) {
        super(1);
        this.activity = activity;
        this.folderInput = folderInput;
        this.dialogBuilder = dialogBuilder;
        this.contentView = contentView;
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.entry = entry;
        this.presenter = presenter;
        this.uiController = uiController;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object invoke(Object folderNames) {
        // The cast is unchecked, so the element types are not verified here; only a non-List
        // argument fails at once.
        List<String> folders = (List<String>) folderNames;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_dropdown_item_1line, folders);
        // Suggestions appear after one typed character.
        this.folderInput.setThreshold(1);
        this.folderInput.setAdapter(arrayAdapter);
        // The view must be set before show(), because show() builds the dialog from the builder's
        // state at that moment.
        this.dialogBuilder.setView(this.contentView);
        androidx.appcompat.app.AlertDialog.Builder builder = this.dialogBuilder;

        String okLabel = this.activity.getString(R.string.action_ok);
        // OK stores a new entry built from the title, URL and folder inputs.
        DialogInterface.OnClickListener onClickListener = new BookmarkSaveClickListener(this.titleInput, this.urlInput, this.folderInput, this.entry, this.presenter, this.uiController, this.activity);
        builder.setPositiveButton(okLabel, onClickListener);

        // Cancel closes the dialog without saving, since NoOpClickListener's body is empty.
        builder.setNegativeButton(R.string.action_cancel, new NoOpClickListener());

        // show() creates and displays the dialog, so setupDialog acts on the live instance.
        androidx.appcompat.app.AlertDialog dialog = builder.show();
        Context context = builder.getContext();
        // A null builder context throws here before setupDialog runs.
        Intrinsics.checkNotNullExpressionValue(context, "context");
        BrowserDialog.setupDialog(context, dialog);

        // Unit is returned because Function1 requires a result.
        return kotlin.Unit.INSTANCE;
    }
}

/*
 * Runs once the folder names are available and finishes the bookmark edit dialog. It fills the
 * folder field's dropdown with those names and sets the positive button. That button gets a
 * BookmarkUpdateClickListener built from the title, URL and folder inputs, the entry, the
 * presenter and the UI controller. It then shows the dialog and applies BrowserDialog.setupDialog
 * to it. All views, the builder and the entry come in through the constructor and are only read
 * inside invoke.
 */
package app.cloud.dialog;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import bookmarks.Bookmark;
import browser2.BrowserCallbacks;
import com.axmobileapps.boltbrowser.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Callback that receives the folder names, puts them into the folder field's dropdown, then
 * builds and shows the edit dialog from the shared builder.
 */
public final class AutoCompleteDialogSetup extends Lambda implements Function1 {
    public final Activity activity;
    public final AutoCompleteTextView folderInput;
    public final AlertDialog.Builder dialogBuilder;
    public final View dialogView;
    public final EditText titleInput;
    public final EditText urlInput;
    public final Bookmark.BookmarkEntry entry;
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks uiController;

    public AutoCompleteDialogSetup(Activity activity, AutoCompleteTextView folderInput, AlertDialog.Builder dialogBuilder, View dialogView, EditText titleInput, EditText urlInput, Bookmark.BookmarkEntry entry, BookmarkPresenter presenter, BrowserCallbacks uiController) {
        // The arity of one matches the single folder-list argument that invoke receives.
        super(1);
        this.activity = activity;
        this.folderInput = folderInput;
        this.dialogBuilder = dialogBuilder;
        this.dialogView = dialogView;
        this.titleInput = titleInput;
        this.urlInput = urlInput;
        this.entry = entry;
        this.presenter = presenter;
        this.uiController = uiController;
    }

    @Override
    public final Object invoke(Object folderNames) {
        // The argument is cast straight to List, so anything other than a list throws
        // ClassCastException here.
        List folders = (List) folderNames;
        ArrayAdapter adapter = new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, folders);
        // A threshold of 1 makes suggestions appear as soon as one character is typed.
        folderInput.setThreshold(1);
        folderInput.setAdapter(adapter);
        // The view and button are set on the builder before show, because show builds the dialog
        // from the builder's state at that moment.
        dialogBuilder.setView(dialogView);
        dialogBuilder.setPositiveButton(activity.getString(R.string.action_ok), new BookmarkUpdateClickListener(titleInput, urlInput, folderInput, entry, presenter, uiController));
        AlertDialog editDialog = dialogBuilder.show();
        Context context = dialogBuilder.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        // setupDialog runs after show, so it receives a dialog that already exists on screen.
        BrowserDialog.setupDialog(context, editDialog);
        return Unit.INSTANCE;
    }
}

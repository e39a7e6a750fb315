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
 * Callback that receives the suggestion list, puts it into the address field's dropdown, then
 * builds and shows the edit dialog from the shared builder.
 */
public final class AutoCompleteDialogSetup extends Lambda implements Function1 {
    public final Activity activity;
    public final AutoCompleteTextView addressView;
    public final AlertDialog.Builder dialogBuilder;
    public final View dialogView;
    public final EditText nameField;
    public final EditText passwordField;
    public final Bookmark.BookmarkEntry listener;
    public final BookmarkPresenter service;
    public final BrowserCallbacks repository;

    public AutoCompleteDialogSetup(Activity activity, AutoCompleteTextView autoCompleteTextView, AlertDialog.Builder builder, View view, EditText editText, EditText editText2, Bookmark.BookmarkEntry listener, BookmarkPresenter presenter, BrowserCallbacks browserCallbacks) {
        super(1);
        this.activity = activity;
        this.addressView = autoCompleteTextView;
        this.dialogBuilder = builder;
        this.dialogView = view;
        this.nameField = editText;
        this.passwordField = editText2;
        this.listener = listener;
        this.service = presenter;
        this.repository = browserCallbacks;
    }

    @Override
    public final Object invoke(Object obj) {
        // The argument must be a List; any other type fails here with ClassCastException.
        List users = (List) obj;
        ArrayAdapter autocompletes = new ArrayAdapter(activity, android.R.layout.simple_dropdown_item_1line, users);
        // A threshold of 1 makes suggestions appear after the first typed character.
        addressView.setThreshold(1);
        addressView.setAdapter(autocompletes);
        dialogBuilder.setView(dialogView);
        // The OK listener gets the field views themselves, so it reads their text when tapped, not
        // at this point.
        dialogBuilder.setPositiveButton(activity.getString(R.string.action_ok), new BookmarkUpdateClickListener(nameField, passwordField, addressView, listener, service, repository));
        AlertDialog addDialog = dialogBuilder.show();
        AlertDialog.Builder builder = dialogBuilder;
        // The dialog is shown with the builder's context, which must be non-null.
        Context context = builder.getContext();
        Intrinsics.checkNotNullExpressionValue(context, "context");
        BrowserDialog.setupDialog(context, addDialog);
        return Unit.INSTANCE;
    }
}

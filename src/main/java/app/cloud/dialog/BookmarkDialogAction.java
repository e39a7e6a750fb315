package app.cloud.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;

import androidx.fragment.app.FragmentActivity;

import bookmarks.BookmarkEditor;
import browser2.BrowserCallbacks;
import com.axmobileapps.boltbrowser.R;
import gj.g_2;
import java.util.List;

/**
 * Receives the folder names, fills the folder suggestions, then shows the dialog with OK and
 * Cancel.
 */
public final class BookmarkDialogAction extends gj.h_2 implements fj.l_2 {
    public final Activity activity;
    public final AutoCompleteTextView urlView;
    public final androidx.appcompat.app.h_2.a_2 dialogBuilder;
    public final View contentView;
    public final EditText titleInput;
    public final EditText urlInput;
    public final BookmarkEditor.BookmarkEntry entry;
    public final BookmarkPresenter presenter;
    public final BrowserCallbacks uiController;

    public BookmarkDialogAction(FragmentActivity activity, AutoCompleteTextView urlView, androidx.appcompat.app.h_2.a_2 dialogBuilder, View contentView, EditText titleInput, EditText urlInput, BookmarkEditor.BookmarkEntry entry, BookmarkPresenter presenter, BrowserCallbacks uiController) {
        super(1);
        this.activity = activity;
        this.urlView = urlView;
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
    public Object b(Object o) {
        // Unchecked cast; every element must be a String for the adapter.
        List<String> folders = (List<String>) o;
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this.activity, android.R.layout.simple_dropdown_item_1line, folders);
        // Suggestions appear after the first typed character.
        this.urlView.setThreshold(1);
        this.urlView.setAdapter(arrayAdapter);
        this.dialogBuilder.setView(this.contentView);
        androidx.appcompat.app.h_2.a_2 builder = this.dialogBuilder;

        String string = this.activity.getString(R.string.action_ok);
        // urlView goes in as the folder input, matching the folder names it was just given.
        DialogInterface.OnClickListener onClickListener = new BookmarkSaveClickListener(this.titleInput, this.urlInput, this.urlView, this.entry, this.presenter, this.uiController, this.activity);
        builder.j(string, onClickListener);

        builder.setNegativeButton(R.string.action_cancel, new NoOpClickListener());

        androidx.appcompat.app.h_2 dialog = builder.n();
        Context context = builder.getContext();
        g_2.e(context, "context");
        DialogShower.show(context, dialog);

        return ui.l_2.a;
    }
}

/*
 * Builds the app's two kinds of AlertDialog and sizes their windows. show keeps only the enabled
 * items and binds them to a DialogItemAdapter in a vertical RecyclerView. It shows the dialog and
 * only then gives the adapter a DialogItemClickAction holding that dialog, so a tap can dismiss
 * it. showEditText puts an EditText into an OK/Cancel dialog whose OK listener reads the field
 * when clicked. Both call setupDialog after show, because the window size is set on the shown
 * dialog.
 */
package app.cloud.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;

import java.util.ArrayList;
import java.util.List;

import app.recycler.DialogItemAdapter;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/** The browser's dialogs: a titled list of menu items, and a one-line text prompt. */
public final class BrowserDialog {

    /**
     * The one instance the private constructor allows; every method is static, so no caller needs
     * it to reach them.
     */
    public static final BrowserDialog INSTANCE = new BrowserDialog();

    private BrowserDialog() {
    }

    /** Shows the enabled items under the title; a tap runs the item, then closes the dialog. */
    public static AlertDialog show(Context context, String title, DialogItem... items) {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context);
        // Inflated without a parent because the builder's setView attaches it, so the root's own
        // layout_ attributes are not applied.
        View layout = LayoutInflater.from(context).inflate(R.layout.list_dialog, null);
        TextView titleView = layout.findViewById(R.id.dialog_title);
        RecyclerView list = layout.findViewById(R.id.dialog_list);
        // Disabled items are left out rather than shown greyed, so adapter positions count only
        // enabled items; for example [A enabled, B disabled, C enabled] gives the adapter [A, C].
        List<DialogItem> shown = new ArrayList<>();
        for (DialogItem item : items) {
            if (item.enabled) {
                shown.add(item);
            }
        }
        DialogItemAdapter adapter = new DialogItemAdapter(shown);
        // A null or empty title keeps whatever text the layout gives the title view.
        if (title != null && title.length() > 0) {
            titleView.setText(title);
        }
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        // The adapter's list is fixed once here, so the RecyclerView can skip re-measuring itself
        // when items change.
        list.setHasFixedSize(true);
        dialogBuilder.setView(layout);
        // show() creates the dialog and its window; both the sizing and the click action below
        // need that dialog, so they come after.
        AlertDialog dialog = dialogBuilder.show();
        // The builder's context is the themed one, and its display metrics drive the width.
        setupDialog(dialogBuilder.getContext(), dialog);
        // The click action holds the shown dialog so it can dismiss it after running the item's
        // action.
        adapter.onItemClick = new DialogItemClickAction(dialog);
        return dialog;
    }

    /** Asks for one line of text; OK hands it to onSubmit through DialogInputListener. */
    public static AlertDialog showEditText(Activity activity, int titleRes, int hintRes, String currentText,
                                           int actionRes, Function1<String, Unit> onSubmit) {
        View view = LayoutInflater.from(activity).inflate(R.layout.dialog_edit_text, null);
        EditText editText = view.findViewById(R.id.dialog_edit_text);
        editText.setHint(hintRes);
        if (currentText != null) {
            editText.setText(currentText);
        }
        // The OK listener gets the EditText itself, not its current text, so what reaches onSubmit
        // is what is typed when OK is pressed; AlertDialog buttons close the dialog on their own,
        // so Cancel only needs a listener that does nothing.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(titleRes)
                .setView(view)
                .setPositiveButton(actionRes, new DialogInputListener(0, onSubmit, editText))
                .setNegativeButton(R.string.action_cancel, new NoOpClickListener());
        AlertDialog dialog = builder.show();
        setupDialog(builder.getContext(), dialog);
        return dialog;
    }

    /** Lets the dialog take the width the screen allows (up to 600dp). */
    public static void setupDialog(Context context, Dialog dialog) {
        Window window = dialog.getWindow();
        // A dialog without a window keeps its default size.
        if (window == null) {
            return;
        }
        // 600dp converted to pixels: at density 2.0 that is 1200 px, so on a screen 1080 px wide
        // the dialog takes min(1200, 1080) = 1080 px, while its height wraps its content.
        int max = (int) (600 * context.getResources().getDisplayMetrics().density);
        int width = Math.min(max, context.getResources().getDisplayMetrics().widthPixels);
        window.setLayout(width, android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}

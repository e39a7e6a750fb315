/*
 * Shows a one-line name field in an AlertDialog that is titled with the download action and shows
 * the target folder as its message.
 */
package dialogs;

import android.content.DialogInterface;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.axmobileapps.boltbrowser.R;

import download.FileSystemService;

import kotlin.jvm.functions.Function1;

/**
 * Asks for the name of a file about to be saved at path (folder plus suggested name). The name
 * field starts with a name that is free in the folder; OK passes the typed name (no folder) to
 * the callback, an empty name or one with a slash is refused.
 */
public final class FileSaveDialog {
    public final AlertDialog dialog;
    public final EditText nameView;

    public FileSaveDialog(AppCompatActivity activity, FileSystemService fileSystemService, String path,
                          Function1 callback) {
        // Splits at the last slash: "/a/b/c.mp4" gives folder "/a/b" and name "c.mp4"; with no
        // slash the folder is empty and the whole path is the name.
        int slash = path.lastIndexOf('/');
        String folder = slash < 0 ? "" : path.substring(0, slash);
        String name = path.substring(slash + 1);
        nameView = new EditText(activity);
        nameView.setSingleLine(true);
        nameView.setText(fileSystemService.getUniqueFileName(name, folder));
        DialogInterface.OnClickListener onOk = (d, which) -> {
            String typed = nameView.getText().toString().trim();
            // A refused name only skips the callback; the dialog still closes, because the OK
            // button always dismisses an AlertDialog.
            if (!typed.isEmpty() && !typed.contains("/")) {
                callback.invoke(typed);
            }
        };
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.action_download)
                .setMessage(folder)
                .setView(nameView)
                .setPositiveButton(android.R.string.ok, onOk)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

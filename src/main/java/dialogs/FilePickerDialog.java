/*
 * Runs a folder or file picker inside an AlertDialog over a ListView. show() lists one folder into
 * entries and into the adapter in the same order, so a tapped row's position indexes straight into
 * entries. clicked() either descends into a folder or, in file mode, answers with the file. Every
 * way out goes through answer(), which passes the chosen path or null to the callback. The
 * optional neutral button creates a folder under currentPath and opens it.
 */
package dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Environment;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;

import app.analytics.AnalyticsTracker;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.commons.activities.BaseMyMediaActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * The file and folder picker of the file activities: walks the device storage from currPath; in
 * folder mode OK picks the shown folder, in file mode a tapped file is picked. Cancel gives the
 * callback null.
 */
public final class FilePickerDialog {
    public final Activity activity;
    public final BaseMyMediaActivity host;
    public final AnalyticsTracker tracker;
    public final boolean pickFile;
    public final boolean showHidden;
    public final boolean showFab;
    public final Function1<? super String, Unit> callback;
    public String currentPath;
    public final AlertDialog dialog;
    private final ArrayAdapter<String> adapter;
    private final List<File> entries = new ArrayList<>();
    /**
     * Set by the first answer(), so the callback runs at most once however the dialog closes.
     */
    private boolean answered;

    public FilePickerDialog(Activity activity, BaseMyMediaActivity host, AnalyticsTracker tracker, String currPath,
                               boolean showFavorites, boolean pickFile, boolean showHidden, boolean showFab,
                               boolean forceShowRoot, Function1<? super String, Unit> callback) {
        this.activity = activity;
        this.host = host;
        this.tracker = tracker;
        this.pickFile = pickFile;
        this.showHidden = showHidden;
        this.showFab = showFab;
        this.callback = callback;
        // Falls back to the external storage root when currPath is null or not an existing folder,
        // such as a path to a file.
        String start = currPath != null && new File(currPath).isDirectory() ? currPath
                : Environment.getExternalStorageDirectory().getAbsolutePath();
        this.currentPath = start;
        adapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, new ArrayList<>());
        ListView list = new ListView(activity);
        list.setId(R.id.picker_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> clicked(entries.get(position)));
        AlertDialog.Builder builder = new AlertDialog.Builder(activity)
                .setTitle(start)
                .setView(list)
                .setNegativeButton(android.R.string.cancel, (d, w) -> answer(null))
                .setOnCancelListener(d -> answer(null));
        // Only folder mode has an OK button, and it answers with whatever folder is shown at that
        // moment.
        if (!pickFile) builder.setPositiveButton(android.R.string.ok, (d, w) -> answer(currentPath));
        // No listener is given here because an AlertDialog's own button handler would close the
        // dialog; the real listener is set on the button after show().
        if (showFab) builder.setNeutralButton(R.string.files_new_folder, null);
        dialog = builder.create();
        dialog.show();
        // The button exists only once the dialog is shown, and a listener set on it directly keeps
        // the dialog open after a tap.
        if (showFab) {
            dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> askNewFolder());
        }
        show(start);
    }

    private void show(String path) {
        currentPath = path;
        dialog.setTitle(path);
        entries.clear();
        File folder = new File(path);
        // The parent comes first, shown as "..", and only when it can be read; "/" has no parent
        // row.
        if (folder.getParentFile() != null && folder.getParentFile().canRead()) entries.add(folder.getParentFile());
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder, which leaves only the parent row.
        if (files != null) {
            // Folders come before files, then names sort case-insensitively: Music, zed and
            // apple.txt list as Music/, zed/, apple.txt.
            Arrays.sort(files, (a, b) -> a.isDirectory() != b.isDirectory() ? (a.isDirectory() ? -1 : 1)
                    : a.getName().compareToIgnoreCase(b.getName()));
            for (File f : files) {
                if (!showHidden && f.getName().startsWith(".")) continue;
                // Folder mode lists only folders; names starting with a dot are dropped unless
                // showHidden is set.
                if (f.isDirectory() || pickFile) entries.add(f);
            }
        }
        adapter.clear();
        for (File f : entries) {
            adapter.add(f.equals(folder.getParentFile()) ? ".." : f.isDirectory() ? f.getName() + "/" : f.getName());
        }
        adapter.notifyDataSetChanged();
    }

    private void clicked(File file) {
        if (file.isDirectory()) {
            show(file.getAbsolutePath());
        } else if (pickFile) {
            answer(file.getAbsolutePath());
            dialog.dismiss();
        }
    }

    private void askNewFolder() {
        EditText input = new EditText(activity);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.files_new_folder)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (d, w) -> {
                    String name = input.getText().toString().trim();
                    File folder = new File(currentPath, name);
                    // The trimmed name must be non-empty and contain no slash. An existing folder
                    // is simply opened, and a failed mkdirs leaves the picker where it was.
                    if (!name.isEmpty() && !name.contains("/") && (folder.isDirectory() || folder.mkdirs())) {
                        show(folder.getAbsolutePath());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void answer(String path) {
        if (answered) return;
        answered = true;
        callback.invoke(path);
    }

    /** Shows folder path in the picker (as if the user walked there). */
    public void openFolder(String path) {
        show(path);
    }
}

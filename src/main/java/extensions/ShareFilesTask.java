/*
 * Shares a list of files and implements Function0, so Kotlin code can run it as a () -> Unit.
 * invoke keeps only the paths that are existing regular files and turns each into a FileProvider
 * URI. It works out one MIME type for the whole set and posts the chooser to the host activity's
 * UI thread.
 */
package extensions;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Shares files with other apps: one send intent (through the chooser) with their FileProvider URIs. */
public final class ShareFilesTask implements Function0<Unit> {
    public final ArrayList<String> paths;
    public final Activity activity;
    public final ItemsFragment fragment;
    public final Activity host;

    public ShareFilesTask(ArrayList<String> paths, Activity activity, ItemsFragment fragment, Activity host) {
        this.paths = paths;
        this.activity = activity;
        this.fragment = fragment;
        this.host = host;
    }

    @Override
    public Unit invoke() {
        ArrayList<Uri> uris = new ArrayList<>();
        String mimeType = null;
        for (String path : paths) {
            File file = new File(path);
            // Folders and missing paths are skipped; if none remain, nothing is shared.
            if (!file.isFile()) continue;
            uris.add(ActivityUtils.getUriForFile(activity, file, activity.getPackageName() + ".fileprovider"));
            String type = SettingsValues.getMimeType(path);
            mimeType = mimeType == null || mimeType.equals(type) ? type : "*/*";
        }
        if (uris.isEmpty()) return Unit.INSTANCE;
        Intent intent = new Intent(uris.size() == 1 ? Intent.ACTION_SEND : Intent.ACTION_SEND_MULTIPLE);
        intent.setType(mimeType == null || mimeType.isEmpty() ? "*/*" : mimeType);
        if (uris.size() == 1) intent.putExtra(Intent.EXTRA_STREAM, uris.get(0));
        else intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Posting to the UI thread lets invoke itself run on a worker thread.
        host.runOnUiThread(() -> host.startActivity(Intent.createChooser(intent, null)));
        return Unit.INSTANCE;
    }
}

/*
 * Handles a click on a cloud item. A folder opens through the fragment's openPath with its path
 * and display path. A file shows a confirmation dialog whose action is a DownloadAction for that
 * item.
 */
package app.cloud.ui;

import androidx.appcompat.app.AppCompatActivity;

import app.cloud.drive.CloudFileItem;
import com.axmobileapps.boltbrowser.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import prompts.ConfirmDialog;
import kotlin.Unit;

public final class FileClickHandler extends Lambda implements Function1 {
    public final CloudProviderFragment fragment;

    public FileClickHandler(CloudProviderFragment cloudProviderFragment) {
        super(1);
        this.fragment = cloudProviderFragment;
    }

    @Override
    public final Object invoke(Object clicked) {
        CloudFileItem item = (CloudFileItem) clicked;
        Intrinsics.checkNotNullParameter(item, "it");
        CloudProviderFragment cloudProviderFragment = fragment;
        if (item.isFolder) {
            String path = item.filePath;
            // A folder without a path or a display path is ignored.
            if (path != null) {
                String displayPath = item.displayPath;
                if (displayPath != null) {
                    cloudProviderFragment.openPath(path, displayPath, true);
                }
            }
        } else {
            AppCompatActivity hostActivity = cloudProviderFragment.getHostActivity();
            String message = cloudProviderFragment.getString(R.string.dialog_download_from_cloud);
            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.dialog_download_from_cloud)");
            DownloadAction downloadAction = new DownloadAction(cloudProviderFragment, item);
            // Nothing is downloaded here; DownloadAction is only handed to the dialog as its
            // action.
            new ConfirmDialog(hostActivity, message, downloadAction);
        }
        return Unit.INSTANCE;
    }
}

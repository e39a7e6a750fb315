/*
 * Runs when the user confirms downloading a cloud file. It derives the MIME type from the file
 * name's extension and asks the fragment's file service for the local directory for that type. It
 * then opens a FileSaveDialog with that directory plus the file name as the suggested path. The
 * save result goes to a FileDownloadCallback that carries the directory, the remote path, the MIME
 * type and the provider label.
 */
package app.cloud.ui;

import android.webkit.MimeTypeMap;

import androidx.appcompat.app.AppCompatActivity;

import app.cloud.drive.CloudFileItem;
import app.cloud.drive.CloudProviderType;
import dialogs.FileSaveDialog;
import download.FileSystemService;
import extensions.SettingsValues;
import files.FileNameUtils;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class DownloadAction extends Lambda implements Function0 {
    public final CloudProviderFragment fragment;
    public final CloudFileItem item;

    public DownloadAction(CloudProviderFragment cloudProviderFragment, CloudFileItem cloudFileItem) {
        super(0);
        this.fragment = cloudProviderFragment;
        this.item = cloudFileItem;
    }

    @Override
    public final Object invoke() {
        CloudProviderFragment cloudProviderFragment = this.fragment;
        CloudFileItem item = this.item;
        String remotePath = item.filePath;
        // An item without a remote path does nothing and just returns Unit.
        if (remotePath != null) {
            // An unknown or missing extension gives a null MIME type, which is passed on as is.
            String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(SettingsValues.getExtension(item.fileName));
            FileSystemService fileSystemService = cloudProviderFragment.fileSystemService;
            if (fileSystemService != null) {
                String directory = FileNameUtils.addNecessarySlashes(fileSystemService.getDirectoryForPath(mimeType));
                Intrinsics.checkNotNullExpressionValue(directory, "addNecessarySlashes(file…athForMimeType(mimeType))");
                // fileSystemService and cloudProviderType must be set before this runs; if either is
                // missing, it throws UninitializedPropertyAccessException.
                CloudProviderType cloudProviderType = cloudProviderFragment.cloudProviderType;
                if (cloudProviderType != null) {
                    // The provider's display label is resolved here so the callback can pass it
                    // along with the download.
                    String providerName = cloudProviderFragment.getString(cloudProviderType.getLabelResId());
                    Intrinsics.checkNotNullExpressionValue(providerName, "getString(cloudProviderType.providerNameId)");
                    AppCompatActivity hostActivity = cloudProviderFragment.getHostActivity();
                    FileSystemService dialogFileSystemService = cloudProviderFragment.fileSystemService;
                    if (dialogFileSystemService != null) {
                        // The suggested path is the directory text followed directly by the file
                        // name. For example, "/Download/" and "a.pdf" give "/Download/a.pdf".
                        String suggestedPath = new StringBuilder(directory).append(item.fileName).toString();
                        FileDownloadCallback callback = new FileDownloadCallback(cloudProviderFragment, directory, remotePath, mimeType, providerName);
                        // The dialog is not stored; the callback is its only link back to this
                        // download.
                        new FileSaveDialog(hostActivity, dialogFileSystemService, suggestedPath, callback);
                    } else {
                        Intrinsics.throwUninitializedPropertyAccessException("fileSystemService");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("cloudProviderType");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fileSystemService");
                throw null;
            }
        }
        return Unit.INSTANCE;
    }
}

/*
 * Starts a cloud download once the local target is known. It registers a DownloadTask with the
 * fragment's downloader and has the provider matching the fragment's cloud type fetch the remote
 * file to the new path. It then opens the download list screen. Progress goes through
 * DownloadProgressLambda with an action that ignores it. Completion goes through CompletionLambda
 * to a DownloadResultHandler, which logs a success or shows a failure.
 */
package app.cloud.ui;

import android.content.Intent;

import app.cloud.drive.CloudDownloader;
import app.cloud.drive.CloudProvider;
import app.cloud.drive.CloudProviderType;
import app.cloud.drive.CompletionLambda;
import app.cloud.drive.DownloadProgressLambda;
import app.cloud.drive.DownloadTask;
import com.brinevo.android.mymedia.cloud.ui.CloudDownloadListActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;

public final class DownloadRunnable implements Runnable {
    public final CloudProviderFragment fragment;
    /**
     * Holds the file name by reference, so run uses the value the holder has when it runs, not
     * when this object is built.
     */
    public final ObjectRef fileNameRef;
    public final String newPath;
    public final String remotePath;
    public final String mimeType;
    public final String cloudProviderName;

    /**
     * The argument order is remote path, new path, file name holder, MIME type, provider name. The
     * MIME type is the only one not null-checked.
     */
    public DownloadRunnable(CloudProviderFragment cloudProviderFragment, String remotePath, String newPath, ObjectRef fileNameRef, String mimeType, String cloudProviderName) {
        this.fragment = cloudProviderFragment;
        this.remotePath = remotePath;
        this.newPath = newPath;
        this.fileNameRef = fileNameRef;
        this.mimeType = mimeType;
        this.cloudProviderName = cloudProviderName;
    }

    @Override
    public final void run() {
        CloudProviderFragment cloudProviderFragment = this.fragment;
        String remotePath = this.remotePath;
        String newPath = this.newPath;
        ObjectRef fileNameRef = this.fileNameRef;
        String mimeType = this.mimeType;
        String cloudProviderName = this.cloudProviderName;
        Intrinsics.checkNotNullParameter(cloudProviderFragment, "this$0");
        Intrinsics.checkNotNullParameter(remotePath, "$remoteFilePath");
        Intrinsics.checkNotNullParameter(newPath, "$newPath");
        Intrinsics.checkNotNullParameter(fileNameRef, "$newFileName");
        Intrinsics.checkNotNullParameter(cloudProviderName, "$cloudProviderName");
        CloudDownloader cloudDownloader = cloudProviderFragment.cloudDownloader;
        if (cloudDownloader != null) {
            CloudProviderType cloudProviderType = cloudProviderFragment.cloudProviderType;
            if (cloudProviderType != null) {
                // The name is read from the holder at this moment and must not be null.
                String fileName = (String) fileNameRef.element;
                NoOpLongPairAction progressAction = NoOpLongPairAction.INSTANCE;
                DownloadResultHandler resultHandler = new DownloadResultHandler(cloudProviderFragment, mimeType, cloudProviderName);
                Intrinsics.checkNotNullParameter(fileName, "fileName");
                // Any type other than GOOGLE_DRIVE uses dropboxProvider.
                CloudProvider provider = cloudProviderType == CloudProviderType.GOOGLE_DRIVE ? cloudDownloader.googleProvider : cloudDownloader.dropboxProvider;
                DownloadTask downloadTask = new DownloadTask(fileName, newPath);
                // The task is added before the download starts so the list screen opened below
                // already shows it. The progress and completion lambdas receive newPath, the same
                // path this task holds.
                cloudDownloader.tasks.add(downloadTask);
                provider.download(remotePath, newPath, fileName, new DownloadProgressLambda(cloudDownloader, newPath, progressAction), new CompletionLambda(cloudDownloader, newPath, resultHandler));
                // The list screen opens right after the request, without waiting for the download
                // to finish.
                cloudProviderFragment.startActivity(new Intent(cloudProviderFragment.getContext(), CloudDownloadListActivity.class));
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("cloudProviderType");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("cloudDownloader");
        throw null;
    }
}

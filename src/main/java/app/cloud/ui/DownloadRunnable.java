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

/**
 * Starts a cloud download to the chosen path, then opens the download list.
 */
public final class DownloadRunnable implements Runnable {
    public final CloudProviderFragment fragment;
    public final ObjectRef fileName;
    public final String newPath;
    public final String remotePath;
    public final String downloadTag;
    public final String cloudProviderName;

    /**
     * The argument order is remote path, new path, file name holder, tag, provider name. The tag
     * is the only one not null-checked.
     */
    public DownloadRunnable(CloudProviderFragment cloudProviderFragment, String str, String str2, ObjectRef objectRef, String str3, String str4) {
        this.fragment = cloudProviderFragment;
        this.remotePath = str;
        this.newPath = str2;
        this.fileName = objectRef;
        this.downloadTag = str3;
        this.cloudProviderName = str4;
    }

    @Override
    public final void run() {
        CloudProviderFragment cloudProviderFragment = this.fragment;
        String str = this.remotePath;
        String str2 = this.newPath;
        ObjectRef objectRef = this.fileName;
        String str3 = this.downloadTag;
        String str4 = this.cloudProviderName;
        Intrinsics.checkNotNullParameter(cloudProviderFragment, "this$0");
        Intrinsics.checkNotNullParameter(str, "$remoteFilePath");
        Intrinsics.checkNotNullParameter(str2, "$newPath");
        Intrinsics.checkNotNullParameter(objectRef, "$newFileName");
        Intrinsics.checkNotNullParameter(str4, "$cloudProviderName");
        CloudDownloader cloudDownloader = cloudProviderFragment.pathResolver;
        if (cloudDownloader != null) {
            CloudProviderType cloudProviderType = cloudProviderFragment.cloudProviderType;
            if (cloudProviderType != null) {
                // The file name is read from the holder when this runs, so a value set after
                // creation is used. It must not be null.
                String str5 = (String) objectRef.element;
                // Progress values reaching this action are ignored.
                NoOpLongPairAction progressAction = NoOpLongPairAction.INSTANCE;
                DownloadResultHandler resultHandler = new DownloadResultHandler(cloudProviderFragment, str3, str4);
                Intrinsics.checkNotNullParameter(str5, "fileName");
                // GOOGLE_DRIVE uses googleProvider; every other type uses dropboxProvider.
                CloudProvider gDriveProvider = cloudProviderType == CloudProviderType.GOOGLE_DRIVE ? cloudDownloader.googleProvider : cloudDownloader.dropboxProvider;
                DownloadTask downloadTask = new DownloadTask(str5, str2);
                // The task is added before the download starts. Both callbacks receive the same
                // newPath the task was built with.
                cloudDownloader.tasks.add(downloadTask);
                gDriveProvider.download(str, str2, str5, new DownloadProgressLambda(cloudDownloader, str2, progressAction), new CompletionLambda(cloudDownloader, str2, resultHandler));
                // The list opens right after the download is started; nothing here waits for it to
                // finish.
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

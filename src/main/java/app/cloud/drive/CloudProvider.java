package app.cloud.drive;

import kotlin.coroutines.Continuation;

import app.cloud.ui.CloudProviderFragment;

/**
 * Operations a cloud storage backend offers: callback-based download, suspending folder listing
 * and logout.
 */
public interface CloudProvider {
    void download(String fileId, String outputPath, String fileName, DownloadProgressLambda progressListener, CompletionLambda completionCallback);

    Object fetchListOfFiles(String folderId, String folderPath, Continuation continuation);

    Object logout(CloudProviderFragment fragment, Continuation continuation);
}

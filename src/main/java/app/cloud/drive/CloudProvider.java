package app.cloud.drive;

import kotlin.coroutines.Continuation;

import app.cloud.ui.CloudProviderFragment;
import app.cloud.ui.GetItemsContinuation;

/**
 * Operations a cloud storage backend offers: callback-based download, suspending folder listing
 * and sign-in.
 */
public interface CloudProvider {
    void download(String fileId, String outputPath, String mimeType, DownloadProgressLambda progressListener, CompletionLambda completionCallback);

    Object fetchListOfFiles(String folderId, String folderPath, GetItemsContinuation continuation);

    Object signIn(CloudProviderFragment fragment, Continuation continuation);
}

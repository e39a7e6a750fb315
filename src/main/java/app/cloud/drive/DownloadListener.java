/*
 * Callbacks a DownloadTask's listener gets for progress and completion.
 */
package app.cloud.drive;

public interface DownloadListener {
    void onProgress(DownloadTask task);

    void onComplete(DownloadTask task);
}

/*
 * Lists the download states; DownloadListAdapter treats SUCCESSFUL, FAILED and CANCELED as final.
 */
package download;

/** The state of a download, as DownloadManager and the cloud downloader report it. */
public enum DownloadStatus {
    NONE, PENDING, RUNNING, PAUSED, SUCCESSFUL, FAILED, CANCELED
}

/*
 * Callback contract for the state changes of a web download. Every call carries the download's
 * DownloadInfo, and the pause and error calls add an ErrorCode.
 */
package listener;

import app.media.DownloadInfo;
import download.ErrorCode;

/** What a web download's monitor reports, one call per poll, on the UI thread for an activity. */
public interface DownloadTaskListener {
    void onCompleted(DownloadInfo info);

    void onPaused(ErrorCode reason, DownloadInfo info);

    void onPending(DownloadInfo info);

    void onError(ErrorCode reason, DownloadInfo info);

    void onCanceled(DownloadInfo info);

    /** Sizes in bytes (total -1 while unknown), speed in bytes per second. */
    void onProgress(long totalSize, long bytesSoFar, float speed, DownloadInfo info);
}

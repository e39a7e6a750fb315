package listener;

import app.media.MediaSource;
import download.ErrorCode;

/** What a web download's monitor reports, one call per poll, on the UI thread for an activity. */
public interface DownloadTaskListener {
    void onCompleted(MediaSource info);

    void onPaused(ErrorCode reason, MediaSource info);

    void onPending(MediaSource info);

    void onError(ErrorCode reason, MediaSource info);

    void onCanceled(MediaSource info);

    /** Sizes in bytes (total -1 while unknown), speed in bytes per second. */
    void onProgress(long totalSize, long bytesSoFar, float speed, MediaSource info);
}

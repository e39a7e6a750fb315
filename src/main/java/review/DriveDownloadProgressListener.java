/*
 * Adapts the Drive client's progress callback to a Kotlin function of downloaded and total bytes;
 * kind is stored but not read.
 */
package review;

import com.google.api.client.googleapis.media.MediaHttpDownloader;
import com.google.api.client.googleapis.media.MediaHttpDownloaderProgressListener;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards Drive media download progress to a (downloaded, total) callback. The total is worked
 * out from the downloaded bytes and the progress fraction; 0 while the fraction is unknown.
 */
public final class DriveDownloadProgressListener implements MediaHttpDownloaderProgressListener {
    public final Function2<Long, Long, Unit> callback;
    public final int kind;

    public DriveDownloadProgressListener(Function2<Long, Long, Unit> callback, int kind) {
        this.callback = callback;
        this.kind = kind;
    }

    @Override
    public void progressChanged(MediaHttpDownloader downloader) {
        long downloaded = downloader.getNumBytesDownloaded();
        double ratio = downloader.getProgress();
        // Example: 2,000,000 bytes at a ratio of 0.25 give a total of 8,000,000, and the cast
        // truncates any fraction. The ratio > 0 check avoids dividing by zero before any progress
        // is known.
        callback.invoke(downloaded, ratio > 0.0d ? (long) (downloaded / ratio) : 0L);
    }
}

package rd;

import androidx.appcompat.app.AppCompatActivity;

import df.FilenameDialog;

import mh.ResultEmitter;

public final class ConfirmDownloadRunnable implements Runnable {
    public final DownloadEnqueuer downloader;
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final ResultEmitter callback;

    public ConfirmDownloadRunnable(DownloadEnqueuer downloader,
                                   bi.CallbackSingle.ResponseCallback callback,
                                   String url,
                                   String userAgent,
                                   String contentDisposition) {
        this.downloader = downloader;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The context must be an AppCompatActivity or this cast throws. The stored url goes in as
        // EnqueueFilenameCallback's second argument.
        new FilenameDialog((AppCompatActivity) downloader.context, downloader.database,
                android.support.v4.media.d_2.k(url, userAgent),
                new EnqueueFilenameCallback(downloader, url, contentDisposition, callback));
    }
}

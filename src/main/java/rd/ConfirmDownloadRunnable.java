package rd;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.FileSaveDialog;

import io.reactivex.SingleEmitter;

public final class ConfirmDownloadRunnable implements Runnable {
    public final DownloadEnqueuer downloader;
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final SingleEmitter callback;

    public ConfirmDownloadRunnable(DownloadEnqueuer downloader,
                                   SingleEmitter callback,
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
        new FileSaveDialog((AppCompatActivity) downloader.context, downloader.database,
                url + userAgent,
                new EnqueueFilenameCallback(downloader, url, contentDisposition, callback));
    }
}

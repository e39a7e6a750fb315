package rd;

import androidx.appcompat.app.AppCompatActivity;

import dialogs.FileSaveDialog;

import io.reactivex.SingleEmitter;

public final class ConfirmDownloadRunnable implements Runnable {
    public final DownloadEnqueuer downloader;
    public final String destination;
    public final String fileName;
    public final String mimeType;
    public final SingleEmitter callback;

    public ConfirmDownloadRunnable(DownloadEnqueuer downloader,
                                   SingleEmitter callback,
                                   String destination,
                                   String fileName,
                                   String mimeType) {
        this.downloader = downloader;
        this.destination = destination;
        this.fileName = fileName;
        this.mimeType = mimeType;
        this.callback = callback;
    }

    @Override
    public final void run() {
        // The context must be an AppCompatActivity or this cast throws. The dialog offers the
        // guessed name in the destination folder; the name it returns is enqueued there.
        new FileSaveDialog((AppCompatActivity) downloader.context, downloader.fileSystemService,
                destination + fileName,
                new EnqueueFilenameCallback(downloader, destination, mimeType, callback));
    }
}

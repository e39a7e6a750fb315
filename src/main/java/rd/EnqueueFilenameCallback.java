package rd;

import io.reactivex.SingleEmitter;

import kotlin.jvm.functions.Function1;

public final class EnqueueFilenameCallback implements Function1 {
    public final DownloadEnqueuer downloader;
    public final String destination;
    public final String mimeType;
    public final SingleEmitter callback;

    public EnqueueFilenameCallback(DownloadEnqueuer downloader,
                                   String destination,
                                   String mimeType,
                                   SingleEmitter callback) {
        this.downloader = downloader;
        this.destination = destination;
        this.mimeType = mimeType;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        // The dialog's string (the file name) becomes enqueue's fileName. The stored fields fill
        // destination and mimeType (the folder and the MIME type), in that order.
        downloader.enqueue(callback, destination, (String) value, mimeType);
        return null;
    }

}

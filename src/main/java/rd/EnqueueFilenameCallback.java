package rd;

import io.reactivex.SingleEmitter;

import kotlin.jvm.functions.Function1;

public final class EnqueueFilenameCallback implements Function1 {
    public final DownloadEnqueuer downloader;
    public final String fileName;
    public final String userAgent;
    public final SingleEmitter callback;

    public EnqueueFilenameCallback(DownloadEnqueuer downloader,
                                   String fileName,
                                   String userAgent,
                                   SingleEmitter callback) {
        this.downloader = downloader;
        this.fileName = fileName;
        this.userAgent = userAgent;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        // The dialog's string (the file name) becomes enqueue's url. The stored fields fill
        // location and userAgent (the folder and the MIME type), in that order.
        downloader.enqueue(callback, fileName, (String) value, userAgent);
        return null;
    }

}

package rd;

import fj.Function1;

import mh.ResultEmitter;

public final class EnqueueFilenameCallback implements Function1 {
    public final DownloadEnqueuer downloader;
    public final String fileName;
    public final String userAgent;
    public final ResultEmitter callback;

    public EnqueueFilenameCallback(DownloadEnqueuer downloader,
                                   String fileName,
                                   String userAgent,
                                   ResultEmitter callback) {
        this.downloader = downloader;
        this.fileName = fileName;
        this.userAgent = userAgent;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object value) {
        // The dialog's string becomes enqueue's url. The stored fields fill location and
        // userAgent, in that order.
        downloader.enqueue(callback, fileName, (String) value, userAgent);
        return null;
    }

}

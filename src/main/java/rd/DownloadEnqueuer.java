package rd;

import android.content.Context;

import java.net.URLEncoder;
import java.util.UUID;

import download.FileSystemService;

import android.util.Log;

import io.reactivex.SingleEmitter;

import app.download.DownloadTask;

import app.analytics.AnalyticsTracker;

import util.DownloadUtils;

public final class DownloadEnqueuer {
    public final AnalyticsTracker settings;
    public final FileSystemService database;
    public final Context context;
    public final String userAgent;
    public final String cookies;
    public final String contentDisposition;
    public final String mimeType;

    public enum EnqueueResult {
        FAILURE_ENQUEUE,
        FAILURE_LOCATION,
        SUCCESS
    }

    public DownloadEnqueuer(FileSystemService database, AnalyticsTracker settings,
                            Context context, String userAgent, String cookies,
                            String contentDisposition, String mimeType) {
        this.database = database;
        this.settings = settings;
        this.context = context;
        this.userAgent = userAgent;
        this.cookies = cookies;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
    }

    /**
     * The field userAgent and the parameter userAgent differ. The field (the address) goes to
     * request.url and the parameter (the MIME type) to request.mimeType; url is the file name.
     */
    public final void enqueue(final SingleEmitter callback, final String location,
                              final String url, final String userAgent) {
        try {
            // Form-encodes the url before name lookup and logging, so "a b/c" becomes "a+b%2Fc".
            // The raw url is logged too.
            String cleanUrl = URLEncoder.encode(url, "UTF-8");
            Context c = context;
            DownloadTask request = new DownloadTask(c);
            request.url = this.userAgent;
            if (DownloadUtils.isEmpty(request.mediaId)) request.mediaId = request.url;
            request.mimeType = userAgent;
            request.cookie = cookies;
            // Each call gets a new random id, so enqueuing the same url twice yields two distinct
            // tasks.
            request.mediaId = UUID.randomUUID().toString();
            request.visibleInDownloadsUi = false;
            String filename = database.getDownloadFileName(cleanUrl);
            request.destinationDir = location;
            request.fileName = filename;
            // State and flags are set before starting, so the task starts with them.
            request.startDownload();
            settings.logFileFetched(userAgent, mimeType, cleanUrl, url,
                    true);
            // SUCCESS is reported only after startDownload and logging both return. A throw from
            // either reports FAILURE_ENQUEUE. This method never reports FAILURE_LOCATION.
            EnqueueResult result = EnqueueResult.SUCCESS;
            callback.onSuccess(result);
        } catch (Exception e) {
            Log.e("DownloadEnqueuer", "Unable to enqueue request", e);
            EnqueueResult result = EnqueueResult.FAILURE_ENQUEUE;
            callback.onSuccess(result);
        }
    }

}

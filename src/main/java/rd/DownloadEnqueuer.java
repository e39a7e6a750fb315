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
    public final AnalyticsTracker analyticsTracker;
    public final FileSystemService fileSystemService;
    public final Context context;
    public final String url;
    public final String cookies;
    public final String userAgent;
    public final String referer;

    public enum EnqueueResult {
        FAILURE_ENQUEUE,
        FAILURE_LOCATION,
        SUCCESS
    }

    public DownloadEnqueuer(FileSystemService fileSystemService, AnalyticsTracker analyticsTracker,
                            Context context, String url, String cookies,
                            String userAgent, String referer) {
        this.fileSystemService = fileSystemService;
        this.analyticsTracker = analyticsTracker;
        this.context = context;
        this.url = url;
        this.cookies = cookies;
        this.userAgent = userAgent;
        this.referer = referer;
    }

    /**
     * Downloads the address given at construction into destination under fileName (with
     * "-download" before its extension until it finishes), as mimeType.
     */
    public final void enqueue(final SingleEmitter callback, final String destination,
                              final String fileName, final String mimeType) {
        try {
            // Form-encodes the file name before name lookup and logging, so "a b/c" becomes
            // "a+b%2Fc". The raw name is logged too.
            String encodedName = URLEncoder.encode(fileName, "UTF-8");
            DownloadTask request = new DownloadTask(context);
            request.url = this.url;
            if (DownloadUtils.isEmpty(request.mediaId)) request.mediaId = request.url;
            request.mimeType = mimeType;
            request.cookie = cookies;
            // Each call gets a new random id, so enqueuing the same file twice yields two distinct
            // tasks.
            request.mediaId = UUID.randomUUID().toString();
            request.visibleInDownloadsUi = false;
            String downloadFileName = fileSystemService.getDownloadFileName(encodedName);
            request.destinationDir = destination;
            request.fileName = downloadFileName;
            // State and flags are set before starting, so the task starts with them.
            request.startDownload();
            analyticsTracker.logFileFetched(mimeType, referer, encodedName, fileName,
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

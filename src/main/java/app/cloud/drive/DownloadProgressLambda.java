/*
 * Progress callback for one download, identified by path. Every report updates the matching
 * DownloadTask under the downloader's lock. Reports that pass a time throttle are also forwarded
 * to the optional onProgress and posted to the task's listener on the main dispatcher.
 */
package app.cloud.drive;

import app.cloud.ui.NoOpLongPairAction;

public final class DownloadProgressLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function2 {
    public final String path;
    public final kotlin.jvm.functions.Function2<Long, Long, kotlin.Unit> onProgress;
    public final CloudDownloader downloader;

    public DownloadProgressLambda(CloudDownloader downloader, String path, NoOpLongPairAction onProgress) {
        super(2);
        this.downloader = downloader;
        this.path = path;
        this.onProgress = onProgress;
    }

    @Override
    public final Object invoke(Object downloaded, Object total) {
        // Unboxes the two Number arguments to longs: first the bytes downloaded so far, then the
        // total.
        this.invoke(((Number) downloaded).longValue(), ((Number) total).longValue());
        return kotlin.Unit.INSTANCE;
    }

    private void invoke(long downloaded, long total) {
        DownloadTask task;
        synchronized (this.downloader) {
            task = CloudDownloader.findTask(this.downloader, path);
            // Updated on every call, even when nobody is notified, so getSpeed stays current.
            task.bytesDownloaded = downloaded;
            // Only the first reported total is kept; later totals never overwrite it.
            if (task.totalBytes == null) {
                task.totalBytes = total;
            }

            // Listeners are notified at most once per second
            boolean notify = false;
            if (task.lastProgressAt == null) {
                notify = true;
            } else {
                long last = task.lastProgressAt;
                // More than 1000 ms must have passed. With the last notice at 10,000 ms, a call at
                // 10,800 ms is skipped and one at 11,001 ms notifies. The first call always
                // notifies because lastProgressAt starts null.
                if (System.currentTimeMillis() - last > 1000L) {
                    notify = true;
                }
            }

            if (notify) {
                // The timestamp is taken only when notifying, so skipped calls do not push the
                // next notice later.
                task.lastProgressAt = System.currentTimeMillis();
            }

            if (notify) {
                kotlin.jvm.functions.Function2<Long, Long, kotlin.Unit> onProgress = this.onProgress;
                if (onProgress != null) {
                    // Runs while the downloader's lock is still held.
                    onProgress.invoke(downloaded, total);
                }

                final DownloadListener listener = task.listener;
                if (listener != null) {
                    kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new NotifyProgressCoroutine(listener, task, null));
                }
            }
        }
    }


}

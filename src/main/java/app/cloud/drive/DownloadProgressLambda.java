package app.cloud.drive;

import app.cloud.ui.NoOpLongPairAction;

import oj.d0_2;

/**
 * Receives (downloaded, total) progress for the task at path. It forwards this to onProgress and
 * to the task's listener, at most once per second.
 */
public final class DownloadProgressLambda extends gj.h_2 implements fj.p_2 {
    public final String path;
    public final fj.p_2<Long, Long, ui.l_2> onProgress;
    public final CloudDownloader downloader;

    public DownloadProgressLambda(CloudDownloader downloader, String path, NoOpLongPairAction onProgress) {
        super(2);
        this.downloader = downloader;
        this.path = path;
        this.onProgress = onProgress;
    }

    @Override
    public final Object m(Object downloaded, Object total) {
        this.invoke(((Number) downloaded).longValue(), ((Number) total).longValue());
        return ui.l_2.a;
    }

    private void invoke(long downloaded, long total) {
        DownloadTask task;
        CloudDownloader downloader = this.downloader;
        // All task reads and writes happen under the downloader's lock. findTask throws
        // NoSuchElementException if the task for path was already removed.
        synchronized (this.downloader) {
            task = CloudDownloader.findTask(downloader, path);
            // bytesDownloaded is updated on every call, even when no notification follows.
            task.bytesDownloaded = downloaded;
            // Only the first reported total is kept; later totals are ignored.
            if (task.totalBytes == null) {
                task.totalBytes = total;
            }

            // Listeners are notified at most once per second
            boolean notify = false;
            if (task.lastProgressAt == null) {
                notify = true;
            } else {
                long last = task.lastProgressAt;
                // The gap must be strictly more than 1000 ms. Calls at 0, 600 and 1200 ms notify
                // at 0 and 1200; a call at exactly 1000 ms would not.
                if (System.currentTimeMillis() - last > 1000L) {
                    notify = true;
                }
            }

            if (notify) {
                task.lastProgressAt = System.currentTimeMillis();
            }

            if (notify) {
                fj.p_2<Long, Long, ui.l_2> function2 = this.onProgress;
                if (function2 != null) {
                    function2.m(downloaded, total);
                }

                final DownloadListener listener = task.listener;
                if (listener != null) {
                    oj.f_2.b(d0_2.a(tj.l_2.a), null, new NotifyProgressCoroutine(listener, task, null), 3);
                }
            }
        }
    }


}

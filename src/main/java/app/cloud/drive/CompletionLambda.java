package app.cloud.drive;

import app.cloud.ui.DownloadResultHandler;

import oj.d0_2;

/**
 * Handles the final DownloadResult for the task at path. It drops the task, then notifies onResult
 * and the task's listener.
 */
public final class CompletionLambda extends gj.h_2 implements fj.l_2 {
    public final String path;
    public final fj.l_2<DownloadResult, ui.l_2> onResult;
    public final CloudDownloader downloader;

    public CompletionLambda(CloudDownloader downloader, String path, DownloadResultHandler onResult) {
        super(1);
        this.downloader = downloader;
        this.path = path;
        this.onResult = onResult;
    }

    @Override
    public final Object b(Object value) {
        this.invoke(((DownloadResult) value));
        return ui.l_2.a;
    }

    private void invoke(DownloadResult result) {
        gj.g_2.f(result, "result");
        DownloadTask task;
        synchronized (this.downloader) {
            task = CloudDownloader.findTask(downloader, path);
            // Removed before the callbacks, so findTask no longer returns this finished task. A
            // second call for the same path throws, unless a new task with that path was added.
            downloader.tasks.remove(task);
            // onResult runs while the downloader's lock is held.
            fj.l_2<DownloadResult, ui.l_2> function1 = this.onResult;
            if (function1 != null) {
                function1.b(result);
            }

            final DownloadListener listener = task.listener;
            if (listener != null) {
                oj.f_2.b(d0_2.a(tj.l_2.a), null, new NotifyCompleteCoroutine(listener, task, null), 3);
            }
        }
    }
}

/*
 * Completion callback for one download, identified by path. When a DownloadResult arrives, it
 * removes the matching DownloadTask from the downloader's list, forwards the result to the
 * optional handler, and posts onComplete to the task's listener on the main dispatcher.
 */
package app.cloud.drive;

import app.cloud.ui.DownloadResultHandler;

public final class CompletionLambda extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final String path;
    public final kotlin.jvm.functions.Function1<DownloadResult, kotlin.Unit> onResult;
    public final CloudDownloader downloader;

    public CompletionLambda(CloudDownloader downloader, String path, DownloadResultHandler onResult) {
        super(1);
        this.downloader = downloader;
        this.path = path;
        this.onResult = onResult;
    }

    @Override
    public final Object invoke(Object value) {
        // Bridges the untyped Function1 call to the typed overload; a value that is not a
        // DownloadResult fails the cast.
        this.invoke(((DownloadResult) value));
        return kotlin.Unit.INSTANCE;
    }

    private void invoke(DownloadResult result) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(result, "result");
        DownloadTask task;
        // The whole sequence holds the downloader's lock, so lookup and removal cannot interleave
        // with DownloadProgressLambda on the same list; onResult also runs under that lock. If no
        // task has this path, findTask throws before onResult is called.
        synchronized (this.downloader) {
            task = CloudDownloader.findTask(downloader, path);
            downloader.tasks.remove(task);
            kotlin.jvm.functions.Function1<DownloadResult, kotlin.Unit> onResult = this.onResult;
            if (onResult != null) {
                onResult.invoke(result);
            }

            final DownloadListener listener = task.listener;
            if (listener != null) {
                kotlinx.coroutines.BuildersKt.launch(kotlinx.coroutines.CoroutineScopeKt.CoroutineScope(kotlinx.coroutines.Dispatchers.getMain()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new NotifyCompleteCoroutine(listener, task, null));
            }
        }
    }
}

/*
 * Coroutine that calls onComplete on a DownloadListener for one DownloadTask. CompletionLambda
 * launches it on the main dispatcher after the task has left the downloader's list. create copies
 * the captured listener and task onto a new continuation, and invoke builds that copy and runs
 * invokeSuspend with Unit.
 */
package app.cloud.drive;

@kotlin.coroutines.jvm.internal.DebugMetadata(
        c = "com.brinevo.android.mymedia.cloud.model.CloudDownloader$download$2$1$3$1",
        f = "CloudDownloader.kt",
        l = {},
        m = "invokeSuspend"
)
public final class NotifyCompleteCoroutine extends kotlin.coroutines.jvm.internal.SuspendLambda implements kotlin.jvm.functions.Function2<Object, Object, Object> {
    public final DownloadListener listener;
    public final DownloadTask task;

    public NotifyCompleteCoroutine(DownloadListener listener, DownloadTask task, kotlin.coroutines.Continuation<? super NotifyCompleteCoroutine> completion) {
        super(2, (kotlin.coroutines.Continuation) completion);
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final kotlin.coroutines.Continuation<kotlin.Unit> create(Object value, kotlin.coroutines.Continuation<?> completion) {
        return (kotlin.coroutines.Continuation<kotlin.Unit>) (kotlin.coroutines.Continuation) new NotifyCompleteCoroutine(listener, task, (kotlin.coroutines.Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((NotifyCompleteCoroutine) (Object) create(scope, (kotlin.coroutines.Continuation) completion)).invokeSuspend(kotlin.Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // Rethrows if the coroutine was resumed with a failure, so the listener is not called in
        // that case.
        kotlin.ResultKt.throwOnFailure(result);
        this.listener.onComplete(this.task);
        return kotlin.Unit.INSTANCE;
    }
}

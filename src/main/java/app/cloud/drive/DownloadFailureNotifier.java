/*
 * Coroutine body that hands a download failure to the caller's completion callback by wrapping the
 * stored exception in DownloadResult.Failure. DownloadJob launches it on the main dispatcher after
 * a failed transfer. The coroutine machinery calls invoke, which uses create to copy the captured
 * callback and exception into a fresh instance bound to the new continuation, then runs
 * invokeSuspend with Unit.
 */
package app.cloud.drive;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.brinevo.android.mymedia.cloud.model.GoogleCloudProvider$download$1$4", f = "GoogleCloudProvider.kt", l = {}, m = "invokeSuspend")
public final class DownloadFailureNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Function1<DownloadResult, Unit> completionCallback;
    public final Exception exception;

    public DownloadFailureNotifier(Function1<? super DownloadResult, Unit> completionCallback, Exception exception, Continuation<? super DownloadFailureNotifier> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.completionCallback = (Function1<DownloadResult, Unit>) completionCallback;
        this.exception = exception;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DownloadFailureNotifier(completionCallback, exception, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadFailureNotifier) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // A failed resume result is thrown here, so in that case the callback never runs.
        kotlin.ResultKt.throwOnFailure(result);
        completionCallback.invoke(new DownloadResult.Failure(exception));
        return Unit.INSTANCE;
    }
}

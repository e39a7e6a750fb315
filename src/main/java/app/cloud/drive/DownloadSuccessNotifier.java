/*
 * Coroutine body that tells the caller's completion callback a download finished, by passing the
 * DownloadResult.Success singleton. DownloadJob launches it on the main dispatcher once the output
 * stream is closed. invoke creates a fresh instance carrying the same callback for the new
 * continuation and runs invokeSuspend at once.
 */
package app.cloud.drive;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.DebugMetadata;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

@DebugMetadata(c = "com.brinevo.android.mymedia.cloud.model.GoogleCloudProvider$download$1$3", f = "GoogleCloudProvider.kt", l = {}, m = "invokeSuspend")
public final class DownloadSuccessNotifier extends SuspendLambda implements Function2<Object, Object, Object> {
    // Set once at construction and passed unchanged to every copy made by create.
    public final Function1<DownloadResult, Unit> completionCallback;

    public DownloadSuccessNotifier(Function1<? super DownloadResult, Unit> completionCallback, Continuation<? super DownloadSuccessNotifier> continuation) {
        super(2, (kotlin.coroutines.Continuation) continuation);
        this.completionCallback = (Function1<DownloadResult, Unit>) completionCallback;
    }

    @Override
    public final Continuation<Unit> create(Object value, Continuation<?> completion) {
        return (Continuation<Unit>) (Continuation) new DownloadSuccessNotifier(completionCallback, (Continuation) completion);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((DownloadSuccessNotifier) (Object) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        // If the coroutine is resumed with a failed result, that failure is thrown here and no
        // success is reported.
        kotlin.ResultKt.throwOnFailure(result);
        completionCallback.invoke(DownloadResult.Success.INSTANCE);
        return Unit.INSTANCE;
    }
}

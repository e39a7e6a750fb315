package app.cloud.drive;

import oj.d0_2;

@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.CloudDownloader$download$2$1$3$1",
        f = "CloudDownloader.kt",
        l = {},
        m = "invokeSuspend"
)
public final class NotifyCompleteCoroutine extends zi.i_2 implements fj.p_2 {
    public final DownloadListener listener;
    public final DownloadTask task;

    public NotifyCompleteCoroutine(DownloadListener listener, DownloadTask task, xi.d_2<? super NotifyCompleteCoroutine> completion) {
        super(completion);
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final xi.d_2<ui.l_2> k(Object value, xi.d_2<?> completion) {
        // Fresh instance with the same listener and task, bound to the given completion.
        return (xi.d_2<ui.l_2>) (xi.d_2) new NotifyCompleteCoroutine(listener, task, (xi.d_2) completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        // Runs the fresh instance immediately.
        return ((NotifyCompleteCoroutine) (Object) k(scope, (xi.d_2) completion)).s(ui.l_2.a);
    }

    @Override
    public final Object s(Object result) {
        d0_2.J0(result);
        this.listener.onComplete(this.task);
        return ui.l_2.a;
    }
}

package app.cloud.drive;

import oj.d0_2;

@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.CloudDownloader$download$1$1$2$1",
        f = "CloudDownloader.kt",
        l = {},
        m = "invokeSuspend"
)
public final class NotifyProgressCoroutine extends zi.i_2 implements fj.p_2 {
    public final DownloadListener listener;
    public final DownloadTask task;

    public NotifyProgressCoroutine(DownloadListener listener, DownloadTask task, xi.d_2<? super NotifyProgressCoroutine> completion) {
        super(completion);
        this.listener = listener;
        this.task = task;
    }

    @Override
    public final xi.d_2<ui.l_2> k(Object value, xi.d_2<?> completion) {
        // Builds a fresh instance with the same listener and task, bound to the given completion.
        return (xi.d_2<ui.l_2>) (xi.d_2) new NotifyProgressCoroutine(listener, task, (xi.d_2) completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        // Runs that fresh instance at once rather than this one.
        return ((NotifyProgressCoroutine) (Object) k(scope, (xi.d_2) completion)).s(ui.l_2.a);
    }

    @Override
    public final Object s(Object result) {
        d0_2.J0(result);
        this.listener.onProgress(this.task);
        return ui.l_2.a;
    }
}

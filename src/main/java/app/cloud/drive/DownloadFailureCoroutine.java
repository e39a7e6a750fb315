/*
 * Coroutine body that reports a failed download: it wraps the stored exception in a
 * DownloadResult.Failure and passes that to onResult. k makes a fresh copy bound to a new
 * completion, and m builds that copy and runs s on it.
 */
package app.cloud.drive;

import oj.d0_2;

@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.DropboxCloudProvider$download$1$3",
        f = "DropboxCloudProvider.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DownloadFailureCoroutine extends zi.i_2 implements fj.p_2 {
    public final fj.l_2<DownloadResult, ui.l_2> onResult;
    public final Exception exception;

    public DownloadFailureCoroutine(fj.l_2<? super DownloadResult, ui.l_2> onResult, Exception exception, xi.d_2<? super DownloadFailureCoroutine> completion) {
        super(completion);
        this.onResult = (fj.l_2<DownloadResult, ui.l_2>) onResult;
        this.exception = exception;
    }

    @Override
    public final xi.d_2<ui.l_2> k(Object result, xi.d_2<?> completion) {
        return (xi.d_2<ui.l_2>) (xi.d_2) new DownloadFailureCoroutine(this.onResult, this.exception, (xi.d_2) completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        return ((DownloadFailureCoroutine) (Object) k(scope, (xi.d_2) completion)).s(ui.l_2.a);
    }

    @Override
    public final Object s(Object result) {
        d0_2.J0(result);
        // The Failure constructor rejects a null exception, so a coroutine built with null fails
        // here and does not report.
        this.onResult.b(new DownloadResult.Failure(this.exception));
        return ui.l_2.a;
    }
}

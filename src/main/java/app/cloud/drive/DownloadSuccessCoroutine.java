/*
 * Coroutine body that reports a finished download by passing DownloadResult.Success.INSTANCE to
 * onResult. k makes a fresh copy bound to a new completion, and m builds that copy and runs s; it
 * mirrors DownloadFailureCoroutine without an exception.
 */
package app.cloud.drive;

import oj.d0_2;

@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.DropboxCloudProvider$download$1$2",
        f = "DropboxCloudProvider.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DownloadSuccessCoroutine extends zi.i_2 implements fj.p_2 {
    public final fj.l_2<DownloadResult, ui.l_2> onResult;

    public DownloadSuccessCoroutine(fj.l_2<? super DownloadResult, ui.l_2> onResult, xi.d_2<? super DownloadSuccessCoroutine> completion) {
        super(completion);
        this.onResult = (fj.l_2<DownloadResult, ui.l_2>) onResult;
    }

    @Override
    public final xi.d_2<ui.l_2> k(Object result, xi.d_2<?> completion) {
        return (xi.d_2<ui.l_2>) (xi.d_2) new DownloadSuccessCoroutine(this.onResult, (xi.d_2) completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        return ((DownloadSuccessCoroutine) (Object) k(scope, (xi.d_2) completion)).s(ui.l_2.a);
    }

    @Override
    public final Object s(Object result) {
        yi.a_2 suspended = yi.a_2.COROUTINE_SUSPENDED;
        d0_2.J0(result);
        // Always reports the shared Success instance, so receivers can compare by identity.
        this.onResult.b(DownloadResult.Success.INSTANCE);
        return ui.l_2.a;
    }
}

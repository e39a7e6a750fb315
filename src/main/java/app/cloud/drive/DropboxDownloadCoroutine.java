/*
 * Coroutine body that copies a Dropbox file to a local file and reports the outcome. It builds a
 * client from the provider and opens a FileOutputStream on localPath. Then it hands the stream,
 * plus a DownloadProgressListener wrapping onProgress, to the request built for remotePath.
 * Finally it starts DownloadSuccessCoroutine or DownloadFailureCoroutine so that onResult receives
 * a DownloadResult. Exceptions inside the inner try become Failure results rather than being
 * thrown.
 */
package app.cloud.drive;

import java.io.FileOutputStream;

import app.progress.DownloadProgressListener;

import oj.d0_2;

@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.DropboxCloudProvider$download$1",
        f = "DropboxCloudProvider.kt",
        l = {},
        m = "invokeSuspend"
)
public final class DropboxDownloadCoroutine extends zi.i_2 implements fj.p_2 {
    public final fj.p_2<Long, Long, ui.l_2> onProgress;
    public final fj.l_2<DownloadResult, ui.l_2> onResult;
    public final String localPath;
    public final String remotePath;
    public final DropboxCloudProvider provider;

    public DropboxDownloadCoroutine(DropboxCloudProvider provider, String localPath, String remotePath,
            fj.p_2<? super Long, ? super Long, ui.l_2> onProgress, fj.l_2<? super DownloadResult, ui.l_2> onResult,
            xi.d_2<? super DropboxDownloadCoroutine> completion) {
        super(completion);
        this.provider = provider;
        this.localPath = localPath;
        this.remotePath = remotePath;
        this.onProgress = (fj.p_2<Long, Long, ui.l_2>) onProgress;
        this.onResult = (fj.l_2<DownloadResult, ui.l_2>) onResult;
    }

    @Override
    public final xi.d_2<ui.l_2> k(Object result, xi.d_2<?> completion) {
        return (xi.d_2<ui.l_2>) (xi.d_2) new DropboxDownloadCoroutine(provider, localPath, remotePath, onProgress, onResult, (xi.d_2) completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        return ((DropboxDownloadCoroutine) (Object) k(scope, (xi.d_2) completion)).s(ui.l_2.a);
    }

    @Override
    public final Object s(Object result) {
        try {
            d0_2.J0(result);
            h5.b_2 client = DropboxCloudProvider.buildClient(provider);
            // Without a client the download fails at once.
            if (client == null) {
                // No file is opened on this path, so nothing at localPath is created or changed.
                oj.f_2.b(d0_2.a(tj.l_2.a), null, new DownloadFailureCoroutine(onResult, new IllegalStateException("not signed in to Dropbox"), null), 3);
                return ui.l_2.a;
            }
            FileOutputStream os = null;

            try {
                // FileOutputStream creates the file at localPath, or truncates an existing one,
                // before the remote request starts.
                os = new FileOutputStream(localPath);
                a5.c_2 ce = new p5.j_2(client.b, remotePath).a();
                p5.r_2 metaData = (p5.r_2) ce.a;
                fj.p_2<Long, Long, ui.l_2> onProgress = this.onProgress;
                // The listener is built from onProgress and the j field of the metadata returned
                // for the request.
                ce.b(os, new DownloadProgressListener(onProgress, metaData.j));
                // The stream is closed before success is reported, so the file is closed by the
                // time onResult hears of it.
                os.close();
                oj.f_2.b(d0_2.a(tj.l_2.a), null, new DownloadSuccessCoroutine(onResult, null), 3);
            } catch (Exception exception) {
                // os is still null when the FileOutputStream constructor itself threw, so only an
                // opened stream is closed. An exception from this close is not caught here; it
                // leaves through the outer handler.
                if (os != null) {
                    os.close();
                }

                oj.f_2.b(d0_2.a(tj.l_2.a), null, new DownloadFailureCoroutine(onResult, exception, null), 3);
            }

            return ui.l_2.a;
        } catch (Throwable thrown) {
            // Anything escaping the inner handler, such as an IOException from close, is rethrown
            // unchanged and not reported through onResult.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as IOException from close) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site and the cast is erased, so the
        // original throwable is thrown without a checked-exception declaration; the caller's throw
        // statement is never reached.
        throw (T) thrown;
    }
}

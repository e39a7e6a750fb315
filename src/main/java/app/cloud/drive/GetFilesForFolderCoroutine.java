/*
 * Coroutine body that lists a Dropbox folder by path and returns the outcome from s as a
 * FolderListResult. Success holds the listing; Failure holds the DbxException, or null when the
 * provider yields no client. It follows the same steps as GetFilesForFolderContinueCoroutine,
 * apart from the call it makes.
 */
package app.cloud.drive;

import com.dropbox.core.DbxException;

import oj.d0_2;

import p5.f0_2;

@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.DropboxCloudProvider$getFilesForFolder$2",
        f = "DropboxCloudProvider.kt",
        l = {},
        m = "invokeSuspend"
)
public final class GetFilesForFolderCoroutine extends zi.i_2 implements fj.p_2 {
    public final DropboxCloudProvider provider;
    public final String path;

    public GetFilesForFolderCoroutine(DropboxCloudProvider provider, String path, xi.d_2<? super GetFilesForFolderCoroutine> completion) {
        super(completion);
        this.provider = provider;
        this.path = path;
    }

    @Override
    public final xi.d_2<ui.l_2> k(Object value, xi.d_2<?> completion) {
        return (xi.d_2<ui.l_2>) (xi.d_2) new GetFilesForFolderCoroutine(this.provider, this.path, (xi.d_2) completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        return ((GetFilesForFolderCoroutine) (Object) k(scope, (xi.d_2) completion)).s(ui.l_2.a);
    }

    @Override
    public final Object s(Object result) {
        d0_2.J0(result);
        FolderListResult listResult;
        try {
            h5.b_2 client = DropboxCloudProvider.buildClient(provider);
            // Returns before the try's normal path ends; callers see Failure holding null, not an
            // exception.
            if (client == null) {
                return new FolderListResult.Failure((DbxException) null);
            }

            f0_2 files = client.b.a(this.path);
            gj.g_2.e(files, "files");
            listResult = new FolderListResult.Success(files);
        } catch (DbxException exception) {
            listResult = new FolderListResult.Failure(exception);
        }

        return listResult;
    }
}

/*
 * Coroutine body that fetches a Dropbox folder listing from a cursor and returns it from s as a
 * FolderListResult instead of passing it to a callback. Success holds the listing; Failure holds
 * the DbxException, or null when the provider yields no client.
 */
package app.cloud.drive;

import com.dropbox.core.DbxException;

import oj.d0_2;

import p5.f0_2;

@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.DropboxCloudProvider$getFilesForFolderContinue$2",
        f = "DropboxCloudProvider.kt",
        l = {},
        m = "invokeSuspend"
)
public final class GetFilesForFolderContinueCoroutine extends zi.i_2 implements fj.p_2 {
    public final DropboxCloudProvider provider;
    public final String cursor;

    public GetFilesForFolderContinueCoroutine(DropboxCloudProvider provider, String cursor, xi.d_2<? super GetFilesForFolderContinueCoroutine> completion) {
        super(completion);
        this.provider = provider;
        this.cursor = cursor;
    }

    @Override
    public final xi.d_2<ui.l_2> k(Object result, xi.d_2<?> completion) {
        return (xi.d_2<ui.l_2>) (xi.d_2) new GetFilesForFolderContinueCoroutine(this.provider, this.cursor, (xi.d_2) completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        return ((GetFilesForFolderContinueCoroutine) (Object) k(scope, (xi.d_2) completion)).s(ui.l_2.a);
    }

    @Override
    public final Object s(Object result) {
        d0_2.J0(result);
        FolderListResult listResult;
        try {
            h5.b_2 client = DropboxCloudProvider.buildClient(provider);
            // Returns early, so callers see Failure holding null rather than a thrown error.
            if (client == null) {
                return new FolderListResult.Failure((DbxException) null);
            }

            // Calls b on client.b with the stored cursor, where GetFilesForFolderCoroutine calls a
            // with a path.
            f0_2 files = client.b.b(this.cursor);
            gj.g_2.e(files, "files");
            listResult = new FolderListResult.Success(files);
        } catch (DbxException exception) {
            listResult = new FolderListResult.Failure(exception);
        }

        return listResult;
    }
}

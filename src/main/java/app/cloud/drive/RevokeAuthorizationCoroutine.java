/*
 * Coroutine body that builds a client from the provider and, when that client and its a field are
 * non-null, calls a() and returns ui.l_2.a. With no client or no such field, it returns null. A
 * DbxException is printed and also yields ui.l_2.a.
 */
package app.cloud.drive;

import com.dropbox.core.DbxException;

import oj.d0_2;

@zi.e_2(
        c = "com.brinevo.android.mymedia.cloud.model.DropboxCloudProvider$revokeDropboxAuthorization$2",
        f = "DropboxCloudProvider.kt",
        l = {},
        m = "invokeSuspend"
)
public final class RevokeAuthorizationCoroutine extends zi.i_2 implements fj.p_2 {
    public final DropboxCloudProvider provider;

    public RevokeAuthorizationCoroutine(DropboxCloudProvider provider, xi.d_2<? super RevokeAuthorizationCoroutine> completion) {
        super(completion);
        this.provider = provider;
    }

    @Override
    public final xi.d_2<ui.l_2> k(Object result, xi.d_2<?> completion) {
        return (xi.d_2<ui.l_2>) (xi.d_2) new RevokeAuthorizationCoroutine(provider, (xi.d_2) completion);
    }

    @Override
    public final Object m(Object scope, Object completion) {
        return ((RevokeAuthorizationCoroutine) (Object) k(scope, (xi.d_2) completion)).s(ui.l_2.a);
    }

    @Override
    public final Object s(Object result) {
        d0_2.J0(result);
        ui.l_2 unit;
        try {
            h5.b_2 client = DropboxCloudProvider.buildClient(provider);
            if (client != null) {
                k5.c_2 auth = client.a;
                if (auth != null) {
                    auth.a();
                    return ui.l_2.a;
                }
            }
            // Reached when the client or client.a is null, which makes the result null rather than
            // ui.l_2.a.
            unit = null;
        } catch (DbxException exception) {
            // The error is only printed, and the return value matches the success case.
            exception.printStackTrace();
            unit = ui.l_2.a;
        }

        return unit;
    }
}

/*
 * Callback for a permission prompt result that grants the held resources on the web
 * PermissionRequest when passed true and denies it otherwise. It caches nothing.
 */
package webpermission;

import android.webkit.PermissionRequest;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

public final class GrantPermissionCallback extends Lambda implements Function1 {

    public final PermissionRequest request;

    public final String[] resources;

    public GrantPermissionCallback(PermissionRequest request, String[] resources) {
        super(1);
        this.request = request;
        this.resources = resources;
    }

    @Override
    public final Object invoke(Object granted) {
        // A null or non-Boolean argument throws on the cast.
        if ((Boolean) granted) {
            this.request.grant(this.resources);
        } else {
            this.request.deny();
        }
        return Unit.INSTANCE;
    }
}

/*
 * First stage of a two-stage check for a web page's resource request. If invoked with false, it
 * denies at once. Otherwise it asks the requester for the needed permissions and passes along a
 * GrantAndCacheCallback, which later grants and caches the resources.
 */
package webpermission;

import android.webkit.PermissionRequest;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Lambda;

import java.util.HashSet;
import java.util.Set;

import kotlin.Unit;

public final class RequestPermissionCallback extends Lambda implements Function1 {

    public final ResourceRequester requester;

    public final Set<String> permissions;

    public final PermissionRequest request;

    public final ResourceCache resourceCache;

    public final String origin;

    public final String[] resources;

    public RequestPermissionCallback(ResourceRequester requester, HashSet permissions, PermissionRequest request, ResourceCache resourceCache, String origin, String[] resources) {
        super(1);
        this.requester = requester;
        this.permissions = permissions;
        this.request = request;
        this.resourceCache = resourceCache;
        this.origin = origin;
        this.resources = resources;
    }

    @Override
    public final Object invoke(Object allowed) {
        if ((Boolean) allowed) {
            // Two separate values travel here. The permission set goes to the requester, while the
            // resources array is passed on for the final grant and cache.
            this.requester.requestResources(this.permissions, new GrantAndCacheCallback(this.resourceCache, this.origin, this.resources, this.request));
        } else {
            this.request.deny();
        }
        return Unit.INSTANCE;
    }
}

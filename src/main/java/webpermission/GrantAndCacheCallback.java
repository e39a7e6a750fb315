/*
 * Handles the result of a permission prompt for a web page's resource request. On true it records
 * the requested resource names under the page origin in the shared ResourceCache, merging them
 * into any set already stored, then grants them on the PermissionRequest. On false it denies the
 * request. RequestPermissionCallback creates it as the final step of its chain.
 */
package webpermission;

import android.webkit.PermissionRequest;

import kotlin.collections.ArraysKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.Collection;
import java.util.HashSet;

import kotlin.Unit;

public final class GrantAndCacheCallback extends Lambda implements Function1 {

    public final ResourceCache cache;

    public final String origin;

    public final String[] resources;

    public final PermissionRequest request;

    public GrantAndCacheCallback(ResourceCache cache, String origin, String[] resources, PermissionRequest request) {
        super(1);
        this.cache = cache;
        this.origin = origin;
        this.resources = resources;
        this.request = request;
    }

    @Override
    public final Object invoke(Object granted) {
        // Unboxing throws if the argument is null or not a Boolean.
        if ((Boolean) granted) {
            // Remember the granted resources for this origin before granting them
            Collection<String> cached = (HashSet) this.cache.grantedResources.get(this.origin);
            // An existing set is updated in place, so the map keeps the same set object and the
            // set drops duplicates.
            if (cached != null) {
                String[] requiredResources = this.resources;
                Intrinsics.checkNotNullParameter(requiredResources, "requiredResources");
                cached.addAll(ArraysKt.asList(requiredResources));
            } else {
                String[] requiredResources = this.resources;
                Intrinsics.checkNotNullParameter(requiredResources, "requiredResources");
                // Sized from the array length.
                cached = new HashSet<>(requiredResources.length);
                for (String resource : requiredResources) {
                    cached.add(resource);
                }
                // Only a newly built set has to be stored in the map.
                this.cache.grantedResources.put(this.origin, cached);
            }
            // Grants exactly the requested array, whether or not some of it was cached before, and
            // only after the cache has been updated.
            this.request.grant(this.resources);
        } else {
            this.request.deny();
        }
        return Unit.INSTANCE;
    }
}

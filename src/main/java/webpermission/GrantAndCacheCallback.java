package webpermission;

import android.webkit.PermissionRequest;

import kotlin.collections.ArraysKt;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.io.Serializable;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;

import kotlin.Unit;

public final class GrantAndCacheCallback extends Lambda implements Function1 {

    public final ResourceCache cache;

    public final String origin;

    public final String[] resources;

    public final PermissionRequest request;

    public GrantAndCacheCallback(ResourceCache resourceCache, String str, String[] strArr, PermissionRequest permissionRequest) {
        super(1);
        this.cache = resourceCache;
        this.origin = str;
        this.resources = strArr;
        this.request = permissionRequest;
    }

    /**
     * A denial leaves the cache untouched.
     */
    @Override
    public final Object invoke(Object obj) {
        if ((Boolean) obj) {
            // Remember the granted resources for this origin before granting them
            Collection<String> collection = (HashSet) this.cache.grantedResources.get(this.origin);
            if (collection != null) {
                String[] strArr = this.resources;
                Intrinsics.checkNotNullParameter(strArr, "requiredResources");
                // Merging into the existing set drops duplicate resources.
                collection.addAll(ArraysKt.asList(strArr));
            } else {
                Map map = this.cache.grantedResources;
                String str = this.origin;
                String[] strArr2 = this.resources;
                Intrinsics.checkNotNullParameter(strArr2, "requiredResources");
                // Sized from the array length.
                collection = new HashSet<>(strArr2.length);
                for (String resource : strArr2) {
                    collection.add(resource);
                }
                // A new set is stored only when no set was found for this origin.
                Serializable serializable = (Serializable) map.put(str, collection);
            }
            // The cache is updated first, so the grant is recorded even if grant() throws.
            this.request.grant(this.resources);
        } else {
            this.request.deny();
        }
        return Unit.INSTANCE;
    }
}

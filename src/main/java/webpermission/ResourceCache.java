/*
 * Holds a map from page origin to the set of resource names granted for it, marked as a singleton
 * for injection.
 */
package webpermission;

import android.annotation.TargetApi;

import java.util.LinkedHashMap;

import javax.inject.Inject;
import javax.inject.Singleton;

/**
 * Cache granted permissions on origins
 */
@Singleton
@TargetApi(21)
public final class ResourceCache {

    /**
     * Keys are origin strings and values are HashSets of resource names, as GrantAndCacheCallback
     * casts them.
     */
    public final LinkedHashMap grantedResources;

    @Inject
    public ResourceCache() {
        this.grantedResources = new LinkedHashMap();
    }
}

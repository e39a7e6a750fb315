/*
 * Provider that returns a new ResourceCache on every get call. Its holder class creates one shared
 * provider instance when first loaded.
 */
package webpermission;

import javax.inject.Provider;

public final class ResourceCacheProvider implements Provider {
    @Override
    public final Object get() {
        return new ResourceCache();
    }

    public static final class InstanceHolder {
        public static final ResourceCacheProvider INSTANCE = new ResourceCacheProvider();

        private InstanceHolder() {
        }
    }
}

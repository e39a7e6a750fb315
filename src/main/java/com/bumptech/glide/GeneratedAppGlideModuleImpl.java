/*
 * Hands each of Glide's generated-module hooks to a single MyMediaGlideModule. Options, component
 * registration and the manifest-parsing decision all come from it, and no other module class is
 * excluded.
 */
package com.bumptech.glide;

import android.content.Context;

import com.brinevo.android.mymedia.tageditor.utils.MyMediaGlideModule;

import java.util.Collections;
import java.util.Set;

/**
 * What glide-compiler would generate for the app's one @GlideModule (no annotation processor
 * runs in this build): Glide finds this class by name and lets MyMediaGlideModule register the
 * PaletteBitmap transcoder.
 */
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyMediaGlideModule appGlideModule;

    public GeneratedAppGlideModuleImpl(Context context) {
        // One module instance is created here and serves every hook.
        appGlideModule = new MyMediaGlideModule();
    }

    @Override
    public void applyOptions(Context context, GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set, so no library module class is excluded from Glide's setup.
        return Collections.emptySet();
    }
}

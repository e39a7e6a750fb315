package com.brinevo.android.mymedia.tageditor.utils;

import android.content.Context;
import android.graphics.Bitmap;

import app.bitmap.PaletteBitmap;
import app.bitmap.PaletteBitmapTranscoder;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * This class registers a transcoder with Glide, used to transcode a Bitmap
 * into our custom PaletteBitmap object.
 */
@GlideModule
public class MyMediaGlideModule extends AppGlideModule {

    /**
     * A fresh PaletteBitmapTranscoder is created on each call. The Bitmap and PaletteBitmap
     * classes passed here fix the source and target types.
     */
    @Override
    public final void registerComponents(Context context, Glide glide, Registry registry) {
        // We want to specify that when we load a Bitmap, we'd like to
        // transcode it to a PaletteBitmap.
        registry.register(Bitmap.class, PaletteBitmap.class, new PaletteBitmapTranscoder());
    }
}

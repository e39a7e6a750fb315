/*
 * Turns a decoded bitmap resource into a PaletteBitmapResource by generating a Palette from the
 * bitmap synchronously on the calling thread. The new resource wraps the same bitmap object.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.resource.transcode.ResourceTranscoder;

public final class PaletteBitmapTranscoder implements ResourceTranscoder<Bitmap, PaletteBitmap> {
    @Override
    public final Resource<PaletteBitmap> transcode(Resource<Bitmap> bitmapResource, Options options) {
        Bitmap bitmap = bitmapResource.get();
        Palette palette = null;
        // With no bitmap, palette stays null.
        if (bitmap != null) {
            final Palette.Builder builder = new Palette.Builder(bitmap);
            palette = builder.generate();
        }
        final PaletteBitmap paletteBitmap = new PaletteBitmap(bitmap, palette);
        return new PaletteBitmapResource(paletteBitmap);
    }
}

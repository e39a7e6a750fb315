package app.bitmap;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Util;

/**
 * Owns its bitmap: recycle() recycles it, so neither this resource nor the bitmap may be used
 * afterwards.
 */
public final class PaletteBitmapResource implements Resource<PaletteBitmap> {
    public final PaletteBitmap paletteBitmap;

    public PaletteBitmapResource(PaletteBitmap paletteBitmap) {
        this.paletteBitmap = paletteBitmap;
    }

    @Override
    public final Class<PaletteBitmap> getResourceClass() {
        return PaletteBitmap.class;
    }

    @Override
    public final PaletteBitmap get() {
        return paletteBitmap;
    }

    @Override
    public final int getSize() {
        return Util.getBitmapByteSize(paletteBitmap.bitmap);
    }

    @Override
    public final void recycle() {
        paletteBitmap.bitmap.recycle();
    }
}

package app.bitmap;

import e4.w_2;

/**
 * Owns its bitmap: b() recycles it, so neither this resource nor the bitmap may be used
 * afterwards.
 */
public final class PaletteBitmapResource implements w_2 {
    public final PaletteBitmap paletteBitmap;

    public PaletteBitmapResource(PaletteBitmap paletteBitmap) {
        this.paletteBitmap = paletteBitmap;
    }

    @Override
    public final Class<PaletteBitmap> c() {
        return PaletteBitmap.class;
    }

    @Override
    public final Object get() {
        return paletteBitmap;
    }

    @Override
    public final int getSize() {
        return y4.m_2.c(paletteBitmap.bitmap);
    }

    @Override
    public final void b() {
        paletteBitmap.bitmap.recycle();
    }
}

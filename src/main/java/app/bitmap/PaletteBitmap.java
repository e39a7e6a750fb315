/*
 * Pairs a bitmap with the palette built from it; PaletteBitmapTranscoder sets both to null when it
 * gets no bitmap.
 */
package app.bitmap;

import android.graphics.Bitmap;

import androidx.palette.graphics.Palette;

public final class PaletteBitmap {
    public final Bitmap bitmap;
    public final Palette palette;

    public PaletteBitmap(Bitmap bitmap, Palette palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }
}

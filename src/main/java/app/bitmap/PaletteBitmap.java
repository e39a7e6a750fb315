package app.bitmap;

import android.graphics.Bitmap;

public final class PaletteBitmap {
    public final Bitmap bitmap;
    public final p1.b_2 palette;

    /**
     * Both fields are null when the transcoder receives no bitmap.
     */
    public PaletteBitmap(Bitmap bitmap, p1.b_2 palette) {
        this.bitmap = bitmap;
        this.palette = palette;
    }
}

package app.bitmap;

import android.graphics.Bitmap;

import e4.w_2;

public final class PaletteBitmapTranscoder implements q4.c_2<Bitmap, PaletteBitmap> {
    @Override
    public final w_2<PaletteBitmap> t(w_2<Bitmap> bitmapResource, c4.h_2 options) {
        Bitmap bitmap = bitmapResource.get();
        p1.b_2 palette = null;
        // A null source bitmap yields a PaletteBitmap whose bitmap and palette are both null.
        if (bitmap != null) {
            final p1.b_2.b_3 builder = new p1.b_2.b_3(bitmap);
            palette = builder.a();
        }
        final PaletteBitmap paletteBitmap = new PaletteBitmap(bitmap, palette);
        return new PaletteBitmapResource(paletteBitmap);
    }
}

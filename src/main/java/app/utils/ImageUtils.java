/*
 * Stateless bitmap helpers. The one method draws a desaturated copy and leaves its input
 * untouched.
 */
package app.utils;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

/** Bitmap helpers for the tab list. */
public final class ImageUtils {
    private ImageUtils() {
    }

    /** A grey copy of the bitmap (inactive tabs show their favicon in grey). */
    public static Bitmap toGrayscale(Bitmap bitmap) {
        // The copy is always ARGB_8888 at the source's size, whatever the source's config, so
        // alpha survives at four bytes per pixel.
        Bitmap grey = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        ColorMatrix matrix = new ColorMatrix();
        // A saturation of 0 turns each pixel into a weighted grey of its colour channels and
        // leaves alpha as it is.
        matrix.setSaturation(0f);
        Paint paint = new Paint();
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        new Canvas(grey).drawBitmap(bitmap, 0f, 0f, paint);
        return grey;
    }
}

package app.bitmap;

import android.graphics.Bitmap;

public final class BitmapScaler {
    private static final int MAX_RENDERABLE_DIMEN = 2048;

    // Scales the bitmap down so its longer side is at most MAX_RENDERABLE_DIMEN, keeping the aspect ratio.
    public static Bitmap scaleToMax(Bitmap bitmap) {
        int height;
        int width;

        final int inWidth = bitmap.getWidth();
        final int inHeight = bitmap.getHeight();
        // The longer side is capped, so neither side exceeds 2048. For example, 3000x4000 becomes
        // 1536x2048. A square bitmap takes the else branch. A bitmap already within the limit is
        // returned as the same instance.
        if (inWidth > inHeight) {
            width = MAX_RENDERABLE_DIMEN;
            if (width >= inWidth) return bitmap;
            height = Math.round((float) width * ((float) inHeight / inWidth));
        } else {
            height = MAX_RENDERABLE_DIMEN;
            if (height >= inHeight) return bitmap;
            width = Math.round((float) height * ((float) inWidth / inHeight));
        }
        return Bitmap.createScaledBitmap(bitmap, width, height, false);
    }
}

package extensions;

/**
 * The app's helpers for activities, fragments and contexts, under the one name that most callers
 * import (the other imports point here).
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    // issue 2: start


    // issue 3: settings


    // issue 4: cloud


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser
    /** Tints a drawable with one colour. */
    public static void tint(android.graphics.drawable.Drawable drawable, int color) {
        androidx.core.graphics.drawable.DrawableCompat.setTint(drawable, color);
    }


    // issue 8: bookmarks


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}

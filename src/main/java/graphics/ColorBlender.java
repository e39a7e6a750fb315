/*
 * Wraps ColorUtils.blendARGB with the ratio first: t = 0 returns from, t = 1 returns to, and alpha
 * is blended too.
 */
package graphics;

import androidx.core.graphics.ColorUtils;

/** Colour blending for the toolbar's colour animation. */
public final class ColorBlender {
    private ColorBlender() {
    }

    /** The colour at ratio t (0..1) between from and to. */
    public static int blend(float t, int from, int to) {
        return ColorUtils.blendARGB(from, to, t);
    }
}

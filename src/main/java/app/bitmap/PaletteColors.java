/*
 * Named palette targets are tried in a fixed order: vibrant first, then muted, dark vibrant, dark
 * muted, light vibrant and light muted. The first swatch found supplies the RGB result. If none
 * match, the most populous swatch is chosen through SwatchComparator. A null palette, or one with
 * no swatches, yields the caller's fallback.
 */
package app.bitmap;

import androidx.palette.graphics.Palette;
import androidx.palette.graphics.Target;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PaletteColors {
    public static int pickSwatchColor(final Palette palette, final int fallback) {
        if (palette != null) {
            // Absolute priority (if one exists)
            final Target vibrant = Target.VIBRANT;
            // Only the RGB colour of the chosen swatch is returned, here and below.
            if (palette.getSwatchForTarget(vibrant) != null) return palette.getSwatchForTarget(vibrant).getRgb();

            // Then in secondary priority (in order)
            final Target muted = Target.MUTED;
            // For example, with no vibrant swatch but a muted one, the muted colour is returned
            // and the dark and light targets are never checked.
            if (palette.getSwatchForTarget(muted) != null) return palette.getSwatchForTarget(muted).getRgb();
            final Target darkVibrant = Target.DARK_VIBRANT;
            if (palette.getSwatchForTarget(darkVibrant) != null) return palette.getSwatchForTarget(darkVibrant).getRgb();
            final Target darkMuted = Target.DARK_MUTED;
            if (palette.getSwatchForTarget(darkMuted) != null) return palette.getSwatchForTarget(darkMuted).getRgb();
            final Target lightVibrant = Target.LIGHT_VIBRANT;
            if (palette.getSwatchForTarget(lightVibrant) != null) return palette.getSwatchForTarget(lightVibrant).getRgb();
            final Target lightMuted = Target.LIGHT_MUTED;
            if (palette.getSwatchForTarget(lightMuted) != null) return palette.getSwatchForTarget(lightMuted).getRgb();

            // Otherwise the swatch the comparator ranks highest
            final List<Palette.Swatch> swatches = palette.getSwatches();
            // Collections.max throws NoSuchElementException on an empty list, so the empty case
            // falls through to fallback. For example, populations 120, 40 and 300 pick the swatch
            // of 300.
            if (!swatches.isEmpty()) {
                // The comparator orders by population ascending, so max picks the most populous
                // swatch.
                final Palette.Swatch mostPopulousSwatch = (Palette.Swatch) Collections.max(swatches, SwatchComparator.getInstance());
                return mostPopulousSwatch.getRgb();
            }
        }

        return fallback;
    }

    public static final class SwatchComparator implements Comparator {
        public static SwatchComparator instance = null;

        private SwatchComparator() {}

        /**
         * Created on the first call and reused afterwards; the comparator holds no state.
         */
        public static SwatchComparator getInstance() {
            if (instance == null) {
                instance = new SwatchComparator();
            }
            return instance;
        }

        @Override
        public final int compare(final Object o1, final Object o2) {
            final Palette.Swatch first = (Palette.Swatch) o1;
            final Palette.Swatch second = (Palette.Swatch) o2;
            // Populations are pixel counts, so the difference of two non-negative ints cannot
            // overflow and its sign gives the order.
            return first.getPopulation() - second.getPopulation();
        }
    }
}

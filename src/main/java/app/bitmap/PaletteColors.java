package app.bitmap;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public final class PaletteColors {
    /**
     * Returns fallback when palette is null, or when it has no named swatch and an empty swatch
     * list.
     */
    public static int pickSwatchColor(final p1.b_2 palette, final int fallback) {
        if (palette != null) {
            // Absolute priority (if one exists)
            final p1.d_2 vibrant = p1.d_2.f;
            // Only field d of the chosen swatch is returned, here and below.
            if (palette.a(vibrant) != null) return palette.a(vibrant).d;

            // Then in secondary priority (in order)
            final p1.d_2 lightMuted = p1.d_2.i;
            if (palette.a(lightMuted) != null) return palette.a(lightMuted).d;
            final p1.d_2 lightVibrant = p1.d_2.g;
            if (palette.a(lightVibrant) != null) return palette.a(lightVibrant).d;
            final p1.d_2 darkMuted = p1.d_2.j;
            if (palette.a(darkMuted) != null) return palette.a(darkMuted).d;
            final p1.d_2 muted = p1.d_2.e;
            if (palette.a(muted) != null) return palette.a(muted).d;
            final p1.d_2 darkVibrant = p1.d_2.h;
            if (palette.a(darkVibrant) != null) return palette.a(darkVibrant).d;

            // Otherwise the swatch the comparator ranks highest
            final List<p1.b_2.e_2> swatches = Collections.unmodifiableList(palette.a);
            if (!swatches.isEmpty()) {
                // The comparator orders by e ascending, so max picks the swatch with the largest
                // e.
                final p1.b_2.e_2 mostPopuSwatch = (p1.b_2.e_2) Collections.max(swatches, SwatchComparator.getInstance());
                return mostPopuSwatch.d;
            }
        }

        return fallback;
    }

    /**
     * Holds no state, so one instance is shared.
     */
    public static final class SwatchComparator implements Comparator {
        public static SwatchComparator instance = null;

        private SwatchComparator() {}

        /**
         * Created on first use and reused afterwards.
         */
        public static SwatchComparator getInstance() {
            if (instance == null) {
                instance = new SwatchComparator();
            }
            return instance;
        }

        @Override
        public final int compare(final Object o1, final Object o2) {
            final p1.b_2.e_2 first = (p1.b_2.e_2) o1;
            final p1.b_2.e_2 second = (p1.b_2.e_2) o2;
            return first.e - second.e;
        }
    }
}

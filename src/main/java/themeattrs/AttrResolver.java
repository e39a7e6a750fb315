/*
 * Resolves one theme attribute to a colour int. The fallback is returned when the theme does not
 * define the attribute.
 */
package themeattrs;

import android.content.Context;
import android.content.res.TypedArray;

/** Reads a colour attribute from the context's theme. */
public final class AttrResolver {
    private AttrResolver() {
    }

    public static int resolveColor(Context context, int attr, int fallback) {
        TypedArray attributes = context.getTheme().obtainStyledAttributes(new int[]{attr});
        try {
            return attributes.getColor(0, fallback);
        } finally {
            attributes.recycle();
        }
    }
}

/*
 * Reads theme colors from the theme helper's private shared preferences. When no value is stored,
 * it falls back to colors resolved from the context's theme attributes.
 */
package theme;

import android.content.Context;
import android.graphics.Color;

import com.axmobileapps.boltbrowser.R;

import themeattrs.AttrResolver;

public final class ThemeColors {

    public static int getAccentColor(Context ctx) {
        // The fallback is resolved on every call, even when the preference already holds a value.
        // Here the resolver gets a fixed dark color as its default argument.
        return ctx.getSharedPreferences("[[kabouzeid_app-theme-helper]]", Context.MODE_PRIVATE).getInt("accent_color", AttrResolver.resolveColor(ctx, R.attr.colorAccent, Color.parseColor("#263238")));
    }

    public static int getTextColorPrimary(Context ctx) {
        // Unlike the accent lookup, this one and the secondary text lookup pass 0 as the
        // resolver's default.
        return ctx.getSharedPreferences("[[kabouzeid_app-theme-helper]]", Context.MODE_PRIVATE).getInt("text_color_primary", AttrResolver.resolveColor(ctx, android.R.attr.textColorPrimary, 0));
    }

    public static int getTextColorSecondary(Context ctx) {
        return ctx.getSharedPreferences("[[kabouzeid_app-theme-helper]]", Context.MODE_PRIVATE).getInt("text_color_secondary", AttrResolver.resolveColor(ctx, android.R.attr.textColorSecondary, 0));
    }
}

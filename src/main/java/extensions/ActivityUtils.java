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
    /** The theme colours (primary, background, navigation bar) from the app's preferences. */
    public static app.compat.PreferenceStore getThemeConfig(android.content.Context context) {
        return new app.compat.PreferenceStore(context);
    }

    /** The app's preferences that hold view settings, such as the cloud grid's column count. */
    public static app.compat.PreferenceStore getConfig(android.content.Context context) {
        return new app.compat.PreferenceStore(context);
    }

    /** Text size of file names in pixels (16sp). */
    public static float getTextSize(android.content.Context context) {
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 16f,
                context.getResources().getDisplayMetrics());
    }

    /** Sets the action bar title in the colour that contrasts with the bar colour. */
    public static void updateActionBarTitle(android.app.Activity activity, String title, int barColor) {
        if (!(activity instanceof androidx.appcompat.app.AppCompatActivity)) return;
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
        if (actionBar == null || title == null) return;
        android.text.SpannableString text = new android.text.SpannableString(title);
        text.setSpan(new android.text.style.ForegroundColorSpan(SettingsValues.getContrastColor(barColor)), 0, text.length(), 0);
        actionBar.setTitle(text);
    }

    public static android.graphics.drawable.Drawable getTintedDrawable(android.content.res.Resources resources, int id, int color) {
        android.graphics.drawable.Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, id, null).mutate();
        tint(drawable, color);
        return drawable;
    }

    public static void tint(android.graphics.drawable.Drawable drawable, int color) {
        drawable.mutate().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /** Whether a permission is granted: 2 WRITE_EXTERNAL_STORAGE, 18/19/20 READ_MEDIA_IMAGES/VIDEO/AUDIO. */
    public static boolean hasPermission(android.content.Context context, int id) {
        String permission;
        switch (id) {
            case 2: permission = android.Manifest.permission.WRITE_EXTERNAL_STORAGE; break;
            case 18: permission = "android.permission.READ_MEDIA_IMAGES"; break;
            case 19: permission = "android.permission.READ_MEDIA_VIDEO"; break;
            case 20: permission = "android.permission.READ_MEDIA_AUDIO"; break;
            default: permission = android.Manifest.permission.READ_EXTERNAL_STORAGE;
        }
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission)
                == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser


    // issue 8: bookmarks


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}

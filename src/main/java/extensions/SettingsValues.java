package extensions;

/**
 * The app's helpers for paths, file names, MIME types and colours, under the one name that most
 * callers import (the other imports point here).
 */
public final class SettingsValues {

    private SettingsValues() {
    }

    // issue 2: start


    // issue 3: settings


    // issue 4: cloud
    /** The last segment of a path: "a/b/c" gives "c" (a Drive id from a cloud path). */
    public static String sanitize(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The key of the folder holding a path: "/music/a.mp3" gives "/music". */
    public static String getPathKey(String path) {
        int slash = path.lastIndexOf('/');
        return slash < 0 ? "" : path.substring(0, slash);
    }

    /** The text with each occurrence of the filter (any case) drawn in the given colour. */
    public static CharSequence highlightText(String text, String filter, int color) {
        android.text.SpannableString spannable = new android.text.SpannableString(text);
        String lower = text.toLowerCase(java.util.Locale.ROOT);
        String needle = filter.toLowerCase(java.util.Locale.ROOT);
        for (int i = lower.indexOf(needle); i >= 0 && !needle.isEmpty(); i = lower.indexOf(needle, i + needle.length())) {
            spannable.setSpan(new android.text.style.ForegroundColorSpan(color), i, i + needle.length(), 0);
        }
        return spannable;
    }

    /** Dark grey (0xFF333333) on light colours, white on dark ones. */
    public static int getContrastColor(int color) {
        double luminance = (0.299 * android.graphics.Color.red(color) + 0.587 * android.graphics.Color.green(color)
                + 0.114 * android.graphics.Color.blue(color)) / 255;
        return luminance > 0.5 ? 0xFF333333 : android.graphics.Color.WHITE;
    }


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser


    // issue 8: bookmarks


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}

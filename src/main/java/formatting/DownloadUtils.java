/*
 * Arithmetic and formatting for progress text; the seconds from estimateRemainingTime feed
 * formatRemainingTime.
 */
package formatting;

import android.content.Context;
import android.text.format.Formatter;

import java.util.Locale;

/**
 * Remaining time and speed of a running download, for the cloud download list.
 */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    /**
     * Seconds left at the given speed (bytes per second), rounded up; -1 when it cannot be known
     * (no total, no speed, or nothing left to compare).
     */
    public static long estimateRemainingTime(long downloaded, long total, float speed) {
        // downloaded equal to total is allowed and gives 0.
        if (total <= 0 || speed <= 0f || downloaded > total) return -1;
        // Example: 1,000,000 of 3,500,000 bytes at 1,000,000 bytes/s leaves 2.5 s, which is
        // rounded up to 3.
        return (long) Math.ceil((total - downloaded) / (double) speed);
    }

    /** For example 75 seconds gives "1:15", 3700 seconds "1:01:40". */
    public static String formatRemainingTime(long seconds, Context context) {
        // 3700 s splits into h = 1, m = 100 / 60 = 1 and s = 40; the hour field is dropped when h
        // is 0.
        long h = seconds / 3600, m = seconds % 3600 / 60, s = seconds % 60;
        return h > 0 ? String.format(Locale.ROOT, "%d:%02d:%02d", h, m, s) : String.format(Locale.ROOT, "%d:%02d", m, s);
    }

    /** The speed as a file size per second, e.g. "1.50 MB/s". */
    public static String formatSpeed(Context context, float bytesPerSecond) {
        // The float is truncated to whole bytes before formatting.
        return Formatter.formatFileSize(context, (long) bytesPerSecond) + "/s";
    }
}

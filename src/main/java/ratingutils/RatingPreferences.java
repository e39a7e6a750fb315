/*
 * Reads and writes the rating prompt's flags in a private SharedPreferences file. Each setter
 * opens its own editor and calls apply, so the disk write is asynchronous but later reads in the
 * same process see the value at once.
 */
package ratingutils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The rating prompt's own stored state: launch_times, timestamp, dialog_agreed,
 * dialog_do_not_show_again, dialog_show_later and the minimum_* thresholds.
 */
public final class RatingPreferences {
    private RatingPreferences() {
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("awesome_app_rate", Context.MODE_PRIVATE);
    }

    /**
     * Gives 0 before any launch has been recorded.
     */
    public static int getLaunchTimes(Context context) {
        return getPreferences(context).getInt("launch_times", 0);
    }

    public static void setDialogAgreed(Context context) {
        getPreferences(context).edit().putBoolean("dialog_agreed", true).apply();
    }

    public static void setDoNotShowAgain(Context context) {
        getPreferences(context).edit().putBoolean("dialog_do_not_show_again", true).apply();
    }

    /** A later click counts the days and launches again from now. */
    public static void setShowLater(Context context) {
        // All three values go through one editor, so they are applied together; resetting
        // launch_times to 0 restarts the count.
        getPreferences(context).edit().putBoolean("dialog_show_later", true)
                .putLong("timestamp", System.currentTimeMillis()).putInt("launch_times", 0).apply();
    }
}

/*
 * Static logging helper: every message goes to Android's debug log under one fixed tag.
 */
package ratinglog;

import android.util.Log;

/** Debug log of the rating prompt's decisions. */
public final class RatingLog {
    private RatingLog() {
    }

    public static void log(String message) {
        Log.d("AwesomeAppRatingDialog", message);
    }
}

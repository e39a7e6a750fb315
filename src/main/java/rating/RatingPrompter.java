/*
 * Entry points for asking the user to rate the app; each takes the calling activity and the prompt
 * source and returns whether a prompt was started.
 */
package rating;

import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AnalyticsLogger;

import com.brinevo.android.mymedia.MainActivity;

public interface RatingPrompter {
    boolean showIfEligible(AppCompatActivity activity, AnalyticsLogger.RateSource source);
    boolean showFromMainActivity(MainActivity activity, AnalyticsLogger.RateSource source);
    boolean showWithOverride(AppCompatActivity activity, boolean forceShow, AnalyticsLogger.RateSource source);
}

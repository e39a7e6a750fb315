/*
 * Checks when the rating prompt appears at launch and what the star dialog reports. Eligibility
 * comes from the app's own counters together with the prompt library's "awesome_app_rate"
 * preferences, and the outcome is read from the analytics event list and the in-app review flow
 * counter.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;

import androidx.appcompat.app.AlertDialog;

import app.analytics.AnalyticsLogger;

import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartRatingTest {
    /**
     * One day in milliseconds, 86,400,000.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    private List<String> events;

    @Before
    public void clearEvents() {
        // The analytics instance keeps its logged events in a list that outlives single launches,
        // so it is cleared before each test.
        events = FirebaseAnalytics.getInstance(StartLauncher.app()).loggedEvents;
        events.clear();
    }

    /** Three launches, a first launch `days` ago, two music plays; the prompt's own state is due. */
    private void conditions(long days, int musicPlays) {
        long now = System.currentTimeMillis();
        StartLauncher.settings().edit().putInt("app_run_count", 3)
                .putLong("first_launch_time", now - days * DAY)
                .putInt("music_play_count", musicPlays).commit();
        // Mode 0 is Context.MODE_PRIVATE.
        StartLauncher.app().getSharedPreferences("awesome_app_rate", 0).edit()
                .putInt("launch_times", 1).putLong("timestamp", now - days * DAY).commit();
    }

    @Test
    public void promptAppearsAtLaunchOnceConditionsHold() {
        conditions(4, 2);
        // The counter of launched review flows is static and carries over from other tests, so
        // only the increase is compared.
        int flows = ReviewManagerFactory.launchedFlows;
        StartLauncher.launch();
        // Four days and two plays meet the conditions, so the launch starts exactly one in-app
        // review flow.
        assertEquals(flows + 1, ReviewManagerFactory.launchedFlows);
        assertTrue(events.contains("Prompt_for_rating"));
        assertTrue(events.contains("Show_Google_InApp_Review"));
        assertTrue(events.contains("Show_G_Review_at_App_Launch"));
    }

    /**
     * Depth-first search through the dialog's views for the first RatingBar, or null when there is
     * none.
     */
    private static RatingBar findRatingBar(View view) {
        if (view instanceof RatingBar) {
            return (RatingBar) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RatingBar found = findRatingBar(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void starDialogReportsRatingAndStoreChoice() {
        // a prompt shown from an activity that is gone since does not stop the next one reporting
        org.robolectric.android.controller.ActivityController<MainActivity> earlier = StartLauncher.launch();
        // The first prompt is dismissed and its activity destroyed before the second launch.
        earlier.get().rateService.showIfEligible(earlier.get(), AnalyticsLogger.RateSource.APP_SETTINGS);
        ShadowDialog.getLatestDialog().dismiss();
        earlier.pause().stop().destroy();
        events.clear();
        MainActivity activity = StartLauncher.launch().get();
        // showIfEligible returns true when it showed the star dialog.
        assertTrue(activity.rateService.showIfEligible(activity, AnalyticsLogger.RateSource.APP_SETTINGS));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        RatingBar stars = findRatingBar(dialog.getWindow().getDecorView());
        // Five stars followed by the positive button leads the dialog to the store.
        stars.setRating(5f);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Events from the first prompt were cleared, so exactly these three are expected, in this
        // order.
        assertEquals(List.of("User_initiated_rate", "User_confirmed_rate", "User_selected_rate_in_store"), events);
        assertEquals("market://details?id=" + activity.getPackageName(),
                shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void noPromptBeforeThreeDaysOrWithoutPlayback() {
        // Captured before both launches, so neither may start a review flow.
        int flows = ReviewManagerFactory.launchedFlows;
        // Two days since the first launch is too early.
        conditions(2, 2);
        StartLauncher.launch();
        // Four days pass the day rule, but one play is below what the prompt needs.
        conditions(4, 1);
        StartLauncher.launch();
        assertEquals(flows, ReviewManagerFactory.launchedFlows);
        assertFalse(events.contains("Prompt_for_rating"));
    }
}

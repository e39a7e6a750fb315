/*
 * Decides whether to ask the user for a rating, then starts either a Google Play in-app review or
 * a custom rating dialog, and hands user responses back through LiveData fields. runRatingFlow
 * builds a RatingPromptFlow and writes its threshold preferences. It installs isEligibleToPrompt
 * as the gating condition and, on the in-app path, checks the launch count, the days since the
 * stored timestamp and the agreed, never and later flags before starting the flow. Observer
 * classes attached to the LiveData fields, such as RatingValueObserver, report results to the
 * shared analytics tracker. The three interface methods only choose the path and the force flag.
 */
package rating;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ComponentActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.MutableLiveData;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsTracker;
import app.compat.PreferenceStore;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.BuildConfig;
import com.brinevo.android.mymedia.MainActivity;
import com.google.android.play.core.review.ReviewManagerFactory;

import kotlin.Triple;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import extensions.ActivityUtils;

import ratingoptions.RatingOptions;

import ratingutils.FeedbackEmail;
import ratingutils.RatingPreferences;
import ratingutils.RatingThreshold;

import ratinglog.RatingLog;

import ratingcontrols.RatingButton;
import ratingcontrols.RatingChangeListener;

public final class RatingPromptController implements RatingPrompter {

    /**
     * Signals set to true by the custom dialog's rate later, never and now buttons; each LiveData
     * field here is read by an observer attached in runRatingFlow.
     */
    public final MutableLiveData<Boolean> rateLaterEvent;
    public final MutableLiveData<Boolean> rateNeverEvent;
    public final MutableLiveData<Boolean> rateNowEvent;
    /**
     * Posted once per in-app review result as the success flag, the prompt source and the time the
     * request was made, in epoch milliseconds.
     */
    public final MutableLiveData<Triple<Boolean, AnalyticsLogger.RateSource, Long>> inAppReviewResult;
    /**
     * Latest star value from the custom dialog; RatingValueObserver logs it and then resets it to
     * null.
     */
    public final MutableLiveData<Float> ratingValue;

    /**
     * Shared with the observers, which reach it through their owner field.
     */
    public final AnalyticsTracker analytics;
    /**
     * Set once the observers are attached; checked together with hasObservers at the top of
     * runRatingFlow to decide whether to attach them again.
     */
    public boolean observersAttached;

    // Automatic prompts on app launch wait for three launches and three days since the first one;
    // every prompt also needs some music or video playback.
    public static final boolean isEligibleToPrompt(final RatingPromptController controller, final AppCompatActivity activity, final AnalyticsLogger.RateSource source) {
        // Only automatic launch prompts are time-gated; for any other source, including null,
        // tooEarly stays false and only the playback counts matter.
        boolean tooEarly;
        if (source != null && source == AnalyticsLogger.RateSource.AUTO_APP_LAUNCH) {
            PreferenceStore launchStore = ActivityUtils.getPreferenceStore(activity);
            if (launchStore.context.getSharedPreferences(launchStore.fileName, Context.MODE_PRIVATE).getInt(launchStore.launchCountKey, 0) >= 3) {
                PreferenceStore firstLaunchStore = ActivityUtils.getPreferenceStore(activity);
                long currentTimeMillis = System.currentTimeMillis();
                // toDays truncates, so a first launch 71 hours ago gives 2 days and is still too
                // early. If no first-launch time is stored, the default -1 makes the difference
                // span the whole epoch, so the day check passes.
                tooEarly = TimeUnit.MILLISECONDS.toDays(new Date(currentTimeMillis).getTime()
                        - new Date(firstLaunchStore.context.getSharedPreferences(firstLaunchStore.fileName, Context.MODE_PRIVATE)
                                .getLong(firstLaunchStore.firstLaunchKey, -1L)).getTime()) < 3L;
            } else {
                tooEarly = true;
            }
        } else {
            tooEarly = false;
        }
        // Playback means at least two music plays or at least one video play; these counts come
        // from the default preferences, not from the launch store.
        return !tooEarly
                && (ActivityUtils.getPreferenceStore(activity).defaultPreferences.getInt("music_play_count", 0) > 1
                || ActivityUtils.getPreferenceStore(activity).defaultPreferences.getInt("video_play_count", 0) > 0);
    }

    /**
     * useInAppReview picks the in-app review path (true) or the custom dialog (false), and
     * forceMode only matters on the first. Returns true when a prompt was started.
     */
    public final boolean runRatingFlow(final AppCompatActivity activity, boolean useInAppReview, boolean forceMode, final AnalyticsLogger.RateSource source) {
        // Observers are attached on the first call, tied to the lifecycle of the activity passed
        // then; later activities reuse them until that activity is destroyed and LiveData drops
        // them, and the next call attaches them again.
        if (!observersAttached || !ratingValue.hasObservers()) {
            observersAttached = true;
            ratingValue.observe(activity, new RatingValueObserver(this));
            rateNowEvent.observe(activity, new RateNowObserver(this));
            inAppReviewResult.observe(activity, new InAppReviewResultObserver(this));
            rateLaterEvent.observe(activity, new RateLaterObserver(this));
            rateNeverEvent.observe(activity, new RateNeverObserver(this));
        }
        // Device model, product, OS release and app version are filled into the feedback text,
        // which only the custom dialog path uses.
        String feedbackMessage = activity.getString(R.string.feedback_message,
                Build.MODEL, Build.PRODUCT, Build.VERSION.RELEASE, BuildConfig.VERSION_NAME);

        RatingPromptFlow promptFlow = new RatingPromptFlow(activity);
        // Each call overwrites the four thresholds with 2; these are the keys the checks further
        // down read, where 3, 5, 14 and 5 are only fallbacks for an absent key.
        SharedPreferences.Editor launchTimesEditor = RatingPreferences.getPreferences(promptFlow.activity).edit();
        launchTimesEditor.putInt("minimum_launch_times", 2);
        launchTimesEditor.apply();
        SharedPreferences.Editor daysEditor = RatingPreferences.getPreferences(promptFlow.activity).edit();
        daysEditor.putInt("minimum_days", 2);
        daysEditor.apply();
        SharedPreferences.Editor launchTimesAgainEditor = RatingPreferences.getPreferences(promptFlow.activity).edit();
        launchTimesAgainEditor.putInt("minimum_launch_times_to_show_again", 2);
        launchTimesAgainEditor.apply();
        SharedPreferences.Editor daysAgainEditor = RatingPreferences.getPreferences(promptFlow.activity).edit();
        daysAgainEditor.putInt("minimum_days_to_show_again", 2);
        daysAgainEditor.apply();
        // Both the first-time and show-again conditions reuse isEligibleToPrompt with this
        // activity and source; they run lazily, when the checks below invoke them, not here.
        promptFlow.options.setFirstCondition(new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                return RatingPromptController.isEligibleToPrompt(RatingPromptController.this, activity, source);
            }
        });
        promptFlow.options.setAgainCondition(new Function0<Boolean>() {
            @Override
            public Boolean invoke() {
                return RatingPromptController.isEligibleToPrompt(RatingPromptController.this, activity, source);
            }
        });

        if (useInAppReview) {
            // Google Play in-app review
            final long timestampOfRequest = System.currentTimeMillis();
            Context flowContext = promptFlow.activity;
            Context applicationContext = flowContext.getApplicationContext();
            // Uses the application context when one is returned, otherwise the activity's own
            // context.
            Context context = applicationContext != null ? applicationContext : flowContext;
            promptFlow.reviewManager = ReviewManagerFactory.create(context);
            promptFlow.options.useGoogleInAppReview();
            // The result is posted together with its source and request time;
            // InAppReviewResultObserver logs it.
            promptFlow.options.setReviewResultHandler(new Function1() {
                @Override
                public Object invoke(final Object result) {
                    boolean success = (Boolean) result;
                    inAppReviewResult.setValue(new Triple<>(success, source,
                            timestampOfRequest));
                    return Unit.INSTANCE;
                }
            });
        } else {
            // Custom dialog path: the later button and the feedback option are hidden.
            // Rate now, later and never are reported through rateNowEvent, rateLaterEvent and
            // rateNeverEvent.
            promptFlow.options.setRateNowButton(new RatingButton(R.string.rating_dialog_button_rate_now, () -> rateNowEvent.setValue(true)));
            promptFlow.options.setRateLaterButton(new RatingButton(R.string.rating_dialog_button_rate_later, () -> rateLaterEvent.setValue(true)));
            promptFlow.options.setRateNeverButton(new RatingButton(R.string.rating_dialog_button_rate_never, () -> rateNeverEvent.setValue(true)));
            promptFlow.options.hideLaterButton();
            promptFlow.options.hideFeedbackOption();
            String feedbackTo = activity.getString(R.string.contact_email);
            promptFlow.options.setFeedbackEmail(new FeedbackEmail(feedbackTo, feedbackMessage));
            promptFlow.options.setRatingThreshold(RatingThreshold.FOUR);
            // Every star change in the dialog is forwarded to ratingValue, where
            // RatingValueObserver logs it.
            promptFlow.options.getRatingNotifier().addListener(new RatingChangeListener() {
                @Override
                public void onRatingChanged(float star) {
                    ratingValue.setValue(star);
                }
            });
        }
        boolean handled = false;
        if (useInAppReview) {
            // This is forceMode's only effect here; the fragment and eligibility checks below
            // still decide whether anything is shown.
            if (forceMode) promptFlow.options.doNotCountLaunch();
            ComponentActivity flowActivity = promptFlow.activity;
            FragmentActivity fragmentActivity;
            if (flowActivity instanceof FragmentActivity) {
                fragmentActivity = (FragmentActivity) flowActivity;
            } else {
                fragmentActivity = null;
            }
            // An existing dialog fragment with this tag means a prompt is already up, so nothing
            // new is started and false is returned.
            if (fragmentActivity != null && fragmentActivity.getSupportFragmentManager().findFragmentByTag("AwesomeAppRatingDialog") != null) {
                handled = false;
            } else {
                boolean shouldShow;
                // A counted call raises launch_times, for example from 1 to 2, which meets the
                // threshold of 2 written above.
                if (promptFlow.options.shouldCountLaunch()) {
                    ComponentActivity launchContext = promptFlow.activity;
                    int launchTimes = RatingPreferences.getLaunchTimes(launchContext);
                    SharedPreferences.Editor launchEditor = RatingPreferences.getPreferences(launchContext).edit();
                    int increasedLaunchTimes = launchTimes + 1;
                    launchEditor.putInt("launch_times", increasedLaunchTimes);
                    launchEditor.apply();
                    RatingLog.log("Increased launch times by 1. It's now " + increasedLaunchTimes + ".");
                }
                ComponentActivity prefsContext = promptFlow.activity;
                RatingOptions options = promptFlow.options;
                boolean userAgreed = RatingPreferences.getPreferences(prefsContext).getBoolean("dialog_agreed", false);
                boolean doNotShowAgain = RatingPreferences.getPreferences(prefsContext).getBoolean("dialog_do_not_show_again", false);
                long timestamp = RatingPreferences.getPreferences(prefsContext).getLong("timestamp", -1L);
                // On the very first check no timestamp exists, so the current time is stored and
                // daysSince is 0, which fails the 2-day threshold; later calls measure from this
                // stored time.
                if (timestamp == -1L) {
                    timestamp = System.currentTimeMillis();
                    SharedPreferences.Editor timestampEditor = RatingPreferences.getPreferences(prefsContext).edit();
                    timestampEditor.putLong("timestamp", timestamp);
                    timestampEditor.apply();
                }
                boolean showLater = RatingPreferences.getPreferences(prefsContext).getBoolean("dialog_show_later", false);
                long currentTime = System.currentTimeMillis();
                Date firstLaunchDate = new Date(timestamp);
                Date todayDate = new Date(currentTime);
                // Whole days only: two times 47 hours apart give 1.
                long daysSince = TimeUnit.MILLISECONDS.toDays(todayDate.getTime() - firstLaunchDate.getTime());
                RatingLog.log("Is dialog agreed: " + userAgreed + ".");
                RatingLog.log("Do not show again: " + doNotShowAgain + ".");
                // After a later click, the again condition and the show-again thresholds apply.
                // With the timestamp 3 days back and 2 launches, both thresholds of 2 pass, so the
                // prompt shows unless agreed or never was recorded.
                if (showLater) {
                    RatingLog.log("Days between later button click and now: " + daysSince + ".");
                    Function0<Boolean> customCondition = options.getAgainCondition();
                    boolean customConditionResult;
                    if (customCondition != null) {
                        customConditionResult = customCondition.invoke().booleanValue();
                    } else {
                        customConditionResult = true;
                    }

                    shouldShow = customConditionResult && !userAgreed && !doNotShowAgain
                            && daysSince >= RatingPreferences.getPreferences(prefsContext).getInt("minimum_days_to_show_again", 14)
                            && RatingPreferences.getLaunchTimes(prefsContext) >= RatingPreferences.getPreferences(prefsContext).getInt("minimum_launch_times_to_show_again", 5);
                } else {
                    // First-time path: if the first condition fails, the stored flags and
                    // thresholds are not consulted at all.
                    Function0<Boolean> customCondition = options.getFirstCondition();
                    boolean customConditionResult;
                    if (customCondition != null) {
                        customConditionResult = customCondition.invoke().booleanValue();
                    } else {
                        customConditionResult = true;
                    }

                    if (customConditionResult) {
                        RatingLog.log("Days between first app start and now: " + daysSince + ".");
                        shouldShow = !userAgreed && !doNotShowAgain
                                && daysSince >= RatingPreferences.getPreferences(prefsContext).getInt("minimum_days", 3)
                                && RatingPreferences.getLaunchTimes(prefsContext) >= RatingPreferences.getPreferences(prefsContext).getInt("minimum_launch_times", 5);
                    } else {
                        shouldShow = false;
                    }
                }

                // Only a passing check starts the review; handled then drives the analytics call
                // and the return value.
                if (shouldShow) {
                    promptFlow.startReviewFlow();
                    handled = true;
                } else {
                    handled = false;
                }
            }
            // logRatingPrompt is recorded only when a prompt actually started.
            if (handled) analytics.logRatingPrompt(source);
            return handled;
        } else {
            // The custom dialog path skips this method's checks, always reports true and logs
            // logRateInitiated instead.
            promptFlow.startReviewFlow();
            analytics.logRateInitiated(source);
            return true;
        }
    }

    @Override
    public boolean showIfEligible(AppCompatActivity activity, AnalyticsLogger.RateSource source) {
        // Custom dialog path; forceMode has no effect there.
        return runRatingFlow(activity, false, false, source);
    }

    @Override
    public boolean showFromMainActivity(MainActivity activity, AnalyticsLogger.RateSource source) {
        // In-app review without forcing, the same as calling showWithOverride with false.
        return showWithOverride(activity, false, source);
    }

    @Override
    public boolean showWithOverride(AppCompatActivity activity, boolean forceShow, AnalyticsLogger.RateSource source) {
        // In-app review path; forceShow only keeps this call from counting as a launch.
        return runRatingFlow(activity, true, forceShow, source);
    }

    /**
     * Each LiveData starts without a value, so newly attached observers receive nothing until a
     * flow posts one.
     */
    @Inject
    public RatingPromptController(final AnalyticsTracker analyticsService) {
        super();
        analytics = analyticsService;
        this.ratingValue = new MutableLiveData<>();
        this.rateNowEvent = new MutableLiveData<>();
        this.inAppReviewResult = new MutableLiveData<>();
        this.rateLaterEvent = new MutableLiveData<>();
        this.rateNeverEvent = new MutableLiveData<>();
    }
}

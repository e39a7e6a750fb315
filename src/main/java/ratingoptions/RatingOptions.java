/*
 * Holds one prompt's settings, which RatingPromptFlow reads when it starts. Each field starts
 * unset or at a default: launch counting on, threshold THREE and in-app review off. Setters change
 * the values, while useGoogleInAppReview, doNotCountLaunch, hideLaterButton and hideFeedbackOption
 * are one-way switches with no way back. The notifier is created together with the options and
 * passes each star change on to its listeners.
 */
package ratingoptions;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import ratingcontrols.RatingButton;
import ratingcontrols.RatingChangeListener;
import ratingutils.FeedbackEmail;
import ratingutils.RatingThreshold;

/** The options of one rating prompt: the conditions, the buttons and which flow to run. */
public final class RatingOptions {
    /**
     * Both conditions are null until set and are only stored and returned here.
     */
    private Function0<Boolean> firstCondition;
    private Function0<Boolean> againCondition;
    private boolean useInAppReview;
    /**
     * True by default; doNotCountLaunch is the only way to clear it.
     */
    private boolean countLaunch = true;
    private Function1<Boolean, Unit> reviewResultHandler;
    private RatingButton rateNowButton;
    private RatingButton rateLaterButton;
    private RatingButton rateNeverButton;
    private boolean laterButtonHidden;
    private boolean feedbackOptionHidden;
    private FeedbackEmail feedbackEmail;
    /**
     * By default, 3 stars and up count as a positive rating.
     */
    private RatingThreshold ratingThreshold = RatingThreshold.THREE;
    private final RatingNotifier ratingNotifier = new RatingNotifier();

    public Function0<Boolean> getFirstCondition() {
        return firstCondition;
    }

    public void setFirstCondition(Function0<Boolean> condition) {
        this.firstCondition = condition;
    }

    public Function0<Boolean> getAgainCondition() {
        return againCondition;
    }

    public void setAgainCondition(Function0<Boolean> condition) {
        this.againCondition = condition;
    }

    /** Runs the Play in-app review instead of the star dialog. */
    public void useGoogleInAppReview() {
        this.useInAppReview = true;
    }

    public boolean usesInAppReview() {
        return useInAppReview;
    }

    /** This prompt does not count as an app launch. */
    public void doNotCountLaunch() {
        this.countLaunch = false;
    }

    public boolean shouldCountLaunch() {
        return countLaunch;
    }

    public Function1<Boolean, Unit> getReviewResultHandler() {
        return reviewResultHandler;
    }

    /**
     * Takes a raw Function1, so the handler's parameter type is not checked here; RatingPromptFlow
     * invokes it with a Boolean.
     */
    public void setReviewResultHandler(Function1 handler) {
        this.reviewResultHandler = handler;
    }

    public RatingButton getRateNowButton() {
        return rateNowButton;
    }

    public void setRateNowButton(RatingButton button) {
        this.rateNowButton = button;
    }

    public RatingButton getRateLaterButton() {
        // Hiding wins over a set button: once hidden, this returns null even after
        // setRateLaterButton, and the dialog leaves out the neutral button.
        return laterButtonHidden ? null : rateLaterButton;
    }

    public void setRateLaterButton(RatingButton button) {
        this.rateLaterButton = button;
    }

    public RatingButton getRateNeverButton() {
        return rateNeverButton;
    }

    public void setRateNeverButton(RatingButton button) {
        this.rateNeverButton = button;
    }

    public void hideLaterButton() {
        this.laterButtonHidden = true;
    }

    public void hideFeedbackOption() {
        this.feedbackOptionHidden = true;
    }

    public boolean isFeedbackOptionHidden() {
        return feedbackOptionHidden;
    }

    public FeedbackEmail getFeedbackEmail() {
        return feedbackEmail;
    }

    public void setFeedbackEmail(FeedbackEmail email) {
        this.feedbackEmail = email;
    }

    public RatingThreshold getRatingThreshold() {
        return ratingThreshold;
    }

    public void setRatingThreshold(RatingThreshold threshold) {
        this.ratingThreshold = threshold;
    }

    public RatingNotifier getRatingNotifier() {
        return ratingNotifier;
    }

    /** Passes each star value picked in the dialog to its listeners. */
    public static final class RatingNotifier {
        /**
         * Listeners are kept in the order they were added, duplicates included, and none is ever
         * removed.
         */
        private final List<RatingChangeListener> listeners = new ArrayList<>();

        public void addListener(RatingChangeListener listener) {
            listeners.add(listener);
        }

        /**
         * Runs on the caller's thread, and a listener that was added twice is told twice.
         */
        public void notifyRating(float star) {
            for (RatingChangeListener listener : listeners) {
                listener.onRatingChanged(star);
            }
        }
    }
}

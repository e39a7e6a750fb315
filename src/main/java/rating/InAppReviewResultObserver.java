/*
 * Observes inAppReviewResult on RatingPromptController. Each non-null success goes to
 * owner.analytics once. The reset value posted afterwards reaches onChanged again and is skipped.
 */
package rating;

import androidx.lifecycle.Observer;

import app.analytics.AnalyticsLogger;

import kotlin.Triple;

/**
 * Logs an in-app review result with its source and request time. The value is then replaced by a
 * triple of nulls, which this observer ignores, so each result is logged once.
 */
public final class InAppReviewResultObserver<T> implements Observer<T> {
    public final RatingPromptController owner;

    @Override
    public final void onChanged(final Object it) {
        Triple event = (Triple) it;
        Boolean success = (Boolean) event.getFirst();
        AnalyticsLogger.RateSource source = (AnalyticsLogger.RateSource) event.getSecond();
        Long requestedAt = (Long) event.getThird();
        if (success != null) {
            owner.analytics.logInAppReview(success, source,
                    requestedAt != null ? requestedAt.longValue() : System.currentTimeMillis());
            // setValue must run on the main thread, which is where LiveData calls its observers.
            owner.inAppReviewResult.setValue(new Triple<>(null, null, null));
        }

    }

    public InAppReviewResultObserver(final RatingPromptController controller) {
        super();
        this.owner = controller;
    }
}

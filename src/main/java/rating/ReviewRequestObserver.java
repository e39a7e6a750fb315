package rating;

import androidx.lifecycle.Observer;

/**
 * Logs a store rating for each true value, then sets FALSE so a redelivered value is not logged
 * again.
 */
public final class ReviewRequestObserver<T> implements Observer<T> {
    public final RatingPromptController owner;

    @Override
    public final void onChanged(final Object it) {
        Boolean clicked = (Boolean) it;
        if (clicked) {
            owner.analytics.logRateInStore();
            owner.rateNowEvent.setValue(Boolean.FALSE);
        }

    }

    public ReviewRequestObserver(final RatingPromptController controller) {
        super();
        this.owner = controller;
    }
}

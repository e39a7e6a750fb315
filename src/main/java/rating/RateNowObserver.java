/*
 * Turns each true value of rateNowEvent into one analytics call for a store rating. The reset to
 * FALSE reaches onChanged again and is ignored.
 */
package rating;

import androidx.lifecycle.Observer;

/**
 * Logs a store rating for each true value, then sets FALSE so a redelivered value is not logged
 * again.
 */
public final class RateNowObserver<T> implements Observer<T> {
    public final RatingPromptController owner;

    @Override
    public final void onChanged(final Object it) {
        Boolean clicked = (Boolean) it;
        if (clicked) {
            owner.analytics.logRateInStore();
            // setValue needs the main thread, which is where LiveData calls this observer.
            owner.rateNowEvent.setValue(Boolean.FALSE);
        }

    }

    public RateNowObserver(final RatingPromptController controller) {
        super();
        this.owner = controller;
    }
}

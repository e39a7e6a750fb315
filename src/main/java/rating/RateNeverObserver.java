/*
 * Turns each true value of rateNeverEvent into one analytics call for a declined rating. The reset
 * to FALSE arrives here as well and is ignored.
 */
package rating;

import androidx.lifecycle.Observer;

/**
 * Logs a declined rating for each true value on rateNeverEvent, then resets it to FALSE so it is
 * logged once.
 */
public final class RateNeverObserver<T> implements Observer<T> {
    public final RatingPromptController owner;

    @Override
    public final void onChanged(final Object it) {
        Boolean clicked = (Boolean) it;
        if (clicked) {
            owner.analytics.logRateDeclined();
            // setValue needs the main thread, which is where LiveData calls this observer.
            owner.rateNeverEvent.setValue(Boolean.FALSE);
        }

    }

    public RateNeverObserver(final RatingPromptController controller) {
        super();
        this.owner = controller;
    }
}

/*
 * Turns each true value of rateLaterEvent into one analytics call. The reset to FALSE arrives here
 * as well and is ignored.
 */
package rating;

import androidx.lifecycle.Observer;

/**
 * Logs a rate-later event for each true value on rateLaterEvent, then resets it to FALSE so it is
 * logged once.
 */
public final class RateLaterObserver<T> implements Observer<T> {
    public final RatingPromptController owner;

    @Override
    public final void onChanged(final Object it) {
        Boolean clicked = (Boolean) it;
        if (clicked) {
            owner.analytics.logRateLater();
            // setValue needs the main thread, which is where LiveData calls this observer.
            owner.rateLaterEvent.setValue(Boolean.FALSE);
        }

    }

    public RateLaterObserver(final RatingPromptController controller) {
        super();
        this.owner = controller;
    }
}

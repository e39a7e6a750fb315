package rating;

import androidx.lifecycle.Observer;

/**
 * Logs a declined rating for each true value on feedbackEvent, then resets it to FALSE so it is
 * logged once.
 */
public final class ContactObserver<T> implements Observer<T> {
    public final RatingPromptController owner;

    @Override
    public final void onChanged(final Object it) {
        Boolean alreadyReported = (Boolean) it;
        if (alreadyReported) {
            owner.analytics.logRateDeclined();
            owner.feedbackEvent.setValue(Boolean.FALSE);
        }

    }

    public ContactObserver(final RatingPromptController controller) {
        super();
        this.owner = controller;
    }
}

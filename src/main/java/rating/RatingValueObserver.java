/*
 * Logs each non-null star rating posted to the controller's ratingValue, then clears it to null,
 * so an observer attached later is not handed the same score again.
 */
package rating;

import androidx.lifecycle.Observer;

public final class RatingValueObserver<T> implements Observer<T> {
    public final RatingPromptController owner;

    @Override
    public final void onChanged(final Object it) {
        Float score = (Float) it;
        if (score != null) {
            owner.analytics.logRatingConfirmed(score);
            owner.ratingValue.setValue(null);
        }

    }

    public RatingValueObserver(final RatingPromptController controller) {
        super();
        this.owner = controller;
    }
}

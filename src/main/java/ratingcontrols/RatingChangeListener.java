/*
 * Callback registered on the RatingOptions notifier; it receives each star value as a float.
 */
package ratingcontrols;

/** Told of every star value the user picks in the rating dialog. */
public interface RatingChangeListener {
    void onRatingChanged(float star);
}

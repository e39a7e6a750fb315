/*
 * Maps each threshold to a float star count, compared directly with RatingBar's rating, which is
 * also a float.
 */
package ratingutils;

/** The lowest star rating that leads to the store rather than to feedback. */
public enum RatingThreshold {
    ONE(1f), TWO(2f), THREE(3f), FOUR(4f), FIVE(5f);

    public final float stars;

    RatingThreshold(float stars) {
        this.stars = stars;
    }
}

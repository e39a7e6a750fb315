/*
 * Immutable pair of recipient address and body text, which RatingPromptFlow reads to build the
 * mailto intent.
 */
package ratingutils;

/** Where low-rating feedback is mailed, and the text the mail starts with. */
public final class FeedbackEmail {
    public final String to;
    public final String message;

    public FeedbackEmail(String to, String message) {
        this.to = to;
        this.message = message;
    }
}

/*
 * Holds a dialog button's label resource and its optional listener; RatingPromptFlow reads textId
 * for the label and calls click after it has stored the user's choice.
 */
package ratingcontrols;

/** A rating dialog button: its text and what runs when it is clicked (may be null). */
public final class RatingButton {
    public final int textId;
    public final ClickListener listener;

    public RatingButton(int textId, ClickListener listener) {
        this.textId = textId;
        this.listener = listener;
    }

    /**
     * A null listener makes the click a no-op.
     */
    public void click() {
        if (listener != null) {
            listener.onClick();
        }
    }

    public interface ClickListener {
        void onClick();
    }
}

/*
 * Holds one static view helper; GONE also frees the view's layout space, unlike INVISIBLE.
 */
package extensions;

import android.view.View;

/** Small helpers for views. */
public final class ViewUtils {

    private ViewUtils() {
    }

    /** Shows the view, or hides it (GONE). */
    public static void setVisible(View view, boolean visible) {
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}

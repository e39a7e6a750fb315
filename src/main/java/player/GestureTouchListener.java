/*
 * Passes every touch event on the view it is attached to into a GestureDetector, and returns the
 * detector's result as whether the touch was handled.
 */
package player;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

public final class GestureTouchListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public GestureTouchListener(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // Let the gesture detector inspect our own events
        return gestureDetector.onTouchEvent(event);
    }
}

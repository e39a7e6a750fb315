/*
 * Turns a double tap into a five-second seek: taps on the left half of the controller's width go
 * back 5000 ms, others go forward 5000 ms.
 */
package player;

import android.view.GestureDetector;
import android.view.MotionEvent;

public final class DoubleTapSeekListener extends GestureDetector.SimpleOnGestureListener {
    public final PlayerController controller;

    public DoubleTapSeekListener(PlayerController controller) {
        this.controller = controller;
    }

    @Override
    public final boolean onDoubleTap(MotionEvent e) {
        // Integer division halves the width, so with width 1080 a tap at x 539 seeks back and one
        // at x 540 seeks forward.
        if(e.getX() < controller.width / 2) {
            controller.player.seekTo(controller.player.getCurrentPosition() - 5000);
        } else {
            controller.player.seekTo(controller.player.getCurrentPosition() + 5000);
        }
        return true;
    }
}

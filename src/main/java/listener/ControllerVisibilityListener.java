/*
 * Enforces the player's lock by reacting to changes in the controls' visibility.
 */
package listener;

import android.view.View;

import com.brinevo.android.mymedia.videoplayer.activities.PlayerActivity;
import com.google.android.exoplayer2.ui.PlayerControlView;

/** Keeps the player's controls hidden while the screen is locked. */
public final class ControllerVisibilityListener implements PlayerControlView.VisibilityListener {
    public final PlayerActivity activity;

    public ControllerVisibilityListener(PlayerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onVisibilityChange(int visibility) {
        // activity.locked is read on each change. Whenever the controls appear while the screen is
        // locked they are hidden again, and hide events are ignored.
        if (activity.locked && visibility == View.VISIBLE) {
            activity.playerView.hideController();
        }
    }
}

/*
 * Holds typed references to the views of the device music screen. DeviceMusicFragmentBinding nests
 * the toolbar binding and the current-track-bar binding for its included layouts. All fields are
 * set through constructors and never change afterwards.
 */
package databinding

import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.brinevo.android.mymedia.filemanager.commons.views.MyViewPager
import com.brinevo.android.mymedia.musicplayer.views.CurrentTrackBar
import com.brinevo.android.mymedia.musicplayer.views.MyTabLayout
import com.google.android.gms.ads.AdView

/** The views of layout device_music_fragment. */
class DeviceMusicFragmentBinding(
    val root: RelativeLayout, val deviceMusicToolbarLayout: DeviceMusicToolbarBinding,
    val fileManagerAdContainerView: ConstraintLayout, val fileManagerAdView: AdView, val deviceMusicHolder: RelativeLayout,
    val mainTabsHolder: MyTabLayout, val musicPermissionsActionButton: Button, val musicPermissionsBodyTextView: TextView,
    val musicPermissionsContainer: LinearLayout, val musicPermissionsTitleTextView: TextView,
    val viewCurrentTrackBarLayout: ViewCurrentTrackBarBinding, val viewpager: MyViewPager
)

/**
 * Both fields are typed Toolbar, and the caller sets each of them separately.
 */
class DeviceMusicToolbarBinding(val root: Toolbar, val deviceMusicToolbar: Toolbar)

/** The included view_current_track_bar, whose root is the bar itself. */
class ViewCurrentTrackBarBinding(val root: View, val currentTrackBar: CurrentTrackBar) {
    companion object {
        /**
         * root and currentTrackBar are the same object; the cast throws ClassCastException when
         * the view is not a CurrentTrackBar.
         */
        fun bind(view: View) = ViewCurrentTrackBarBinding(view, view as CurrentTrackBar)
    }
}

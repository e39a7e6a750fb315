/*
 * Slides the toolbar layout up by its full height as interpolated time goes from 0 to 1. It stores
 * the still-visible height in toolbarOffset; with height 100 at time 0.25, translation is -25 and
 * the offset is 75.
 */
package app.browser2

import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.constraintlayout.widget.ConstraintLayout
import com.axmobileapps.boltbrowser.R

class ToolbarHideAnimation(private val toolbarHeight: Int, private val browser: BrowserFragment) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val height = toolbarHeight * interpolatedTime
        with(browser.requireView().findViewById<ConstraintLayout>(R.id.toolbar_layout)) {
            translationY = -height
        }
        browser.toolbarOffset = toolbarHeight - height
    }
}

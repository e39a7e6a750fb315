/*
 * Slides the toolbar layout back down, mirroring the hide animation. With height 100 at time 0.25,
 * translation is -75 and toolbarOffset becomes 25; at time 1 the toolbar sits at 0.
 */
package app.browser2

import android.view.animation.Animation
import android.view.animation.Transformation
import androidx.constraintlayout.widget.ConstraintLayout
import com.axmobileapps.boltbrowser.R

class ToolbarShowAnimation(private val toolbarHeight: Int, private val browser: BrowserFragment) : Animation() {
    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        val height = toolbarHeight * interpolatedTime
        with(browser.requireView().findViewById<ConstraintLayout>(R.id.toolbar_layout)) {
            translationY = height - toolbarHeight
        }
        browser.toolbarOffset = height
    }
}

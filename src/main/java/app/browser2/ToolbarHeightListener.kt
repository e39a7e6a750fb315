/*
 * Runs after the next layout pass of the given layout and sizes the toolbar for the current
 * orientation. It removes itself, then sets the toolbar's layout height and minimum height to the
 * portrait or landscape dimension. It then registers a ToolbarLayoutListener on the toolbar and
 * requests a layout, so that listener sees the resized toolbar.
 */
package app.browser2

import android.content.res.Configuration
import android.view.View
import android.view.ViewTreeObserver
import android.widget.LinearLayout
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import com.axmobileapps.boltbrowser.R

class ToolbarHeightListener(layout: LinearLayout, private val configuration: Configuration, private val browser: BrowserFragment) :
    ViewTreeObserver.OnGlobalLayoutListener {
    private val layout: View = layout

    override fun onGlobalLayout() {
        // Removing itself first stops it from running on every later layout pass; the resize below
        // causes another pass.
        layout.viewTreeObserver.removeOnGlobalLayoutListener(this)

        val desiredToolbarHeight =
            if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT)
                R.dimen.toolbar_height_portrait
            else
                R.dimen.toolbar_height_landscape

        if (browser.requireView().findViewById<Toolbar>(R.id.toolbar) != null) {
            // Apply the toolbar height for the current orientation.
             browser.requireView().findViewById<Toolbar>(R.id.toolbar).apply {
                 (this.layoutParams as ConstraintLayout.LayoutParams).also {
                     it.height = browser.requireContext().resources.getDimensionPixelSize(desiredToolbarHeight)
                     // Reassigning layoutParams makes the view pick up the changed height.
                     this.layoutParams = it
                 }
                 this.minimumHeight = browser.requireContext().resources.getDimensionPixelSize(desiredToolbarHeight)
            }

            // Listen for the toolbar's next layout.
            browser.requireView().findViewById<Toolbar>(R.id.toolbar)?.let {
                it.viewTreeObserver.addOnGlobalLayoutListener(ToolbarLayoutListener(it, browser))
            }

            browser.requireView().findViewById<Toolbar>(R.id.toolbar).requestLayout()
        }
    }
}

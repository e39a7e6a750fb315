/*
 * Adds a layout listener to the view that removes itself the first time it fires.
 */
package extensions

import android.view.View
import android.view.ViewTreeObserver

/** Runs the callback once, after the view's next layout pass. */
fun View.onGlobalLayout(callback: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            // Removing it before the callback keeps it to one run, even if the callback causes
            // another layout.
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            callback()
        }
    })
}

/*
 * Resets every search page when the search action view closes: each fragment from getFragments
 * gets an empty query, so its full list returns.
 */
package listeners

import android.view.MenuItem
import com.brinevo.android.mymedia.DeviceMusicFragment

/** Closing the search shows all items again. */
class SearchExpandListener(val kind: Int, val fragment: DeviceMusicFragment) : MenuItem.OnActionExpandListener {
    override fun onMenuItemActionExpand(item: MenuItem) = true
    override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
        // The safe call skips null entries in the fragment list.
        fragment.getFragments().forEach { it?.searchQueryChanged("") }
        return true
    }
}

/*
 * Reacts to zoom gestures on the cloud file grid by changing its column count by one step. Zooming
 * out adds a column only while the constructor's layout manager has fewer than 20, and zooming in
 * removes one only while it has more than 1. The change is applied to the manager found on the
 * fragment's items list and saved as the configured items-in-grid count, after which the list is
 * refreshed and the adapter is told the column count changed.
 */
package app.cloud.ui

import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.filemanager.commons.views.MyGridLayoutManager
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView
import extensions.ActivityUtils

class GridZoomListener(
    private val layoutManager: MyGridLayoutManager,
    private val fragment: CloudProviderFragment
) : MyRecyclerView.ZoomListener {
    override fun zoomOut() {
        if (layoutManager.spanCount < 20) {
            with(fragment) {
                // The context is null when the fragment is detached; the span and config then stay
                // unchanged, but the list is still refreshed and the adapter still notified.
                val config = context?.let { ActivityUtils.getConfig(it) }
                if (config != null) {
                    val manager = rootView.findViewById<MyRecyclerView>(R.id.items_list).layoutManager as MyGridLayoutManager
                    manager.spanCount = manager.spanCount + 1
                    // Saves the count after the step, so 4 columns become 5 and 5 is stored.
                    config.itemsInGrid = manager.spanCount
                }
                refreshList()
                itemsAdapter?.onColumnCountChanged()
            }
        }
    }
    override fun zoomIn() {
        if (layoutManager.spanCount > 1) {
            with(fragment) {
                // Checks again on the manager taken from the view, so a grid already at 1 column
                // is never reduced to 0.
                if ((rootView.findViewById<MyRecyclerView>(R.id.items_list).layoutManager as MyGridLayoutManager).spanCount > 1) {
                    val config = context?.let { ActivityUtils.getConfig(it) }
                    if (config != null) {
                        val manager = rootView.findViewById<MyRecyclerView>(R.id.items_list).layoutManager as MyGridLayoutManager
                        manager.spanCount = manager.spanCount - 1
                        config.itemsInGrid = manager.spanCount
                    }
                    refreshList()
                }
                // Runs whenever the outer guard passes, even if the inner check failed and
                // refreshList was skipped.
                itemsAdapter?.onColumnCountChanged()
            }
        }
    }
}

/*
 * Applies a loaded item list to a fragment's views when run. Kind 0 handles a
 * CloudProviderFragment directly; any other kind hands everything to ItemsFragment.updateItems.
 * For the cloud case it stops the refresh spinner and updates the breadcrumbs. Only when forced,
 * or when the new list hashes differently from the fragment's current items, does it replace the
 * items, build and install a new CloudFileAdapter with the fragment's zoom listener, and restore
 * the scroll state saved for the current path.
 */
package app.cloud.ui

import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.cloud.drive.CloudFileItem
import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.filemanager.commons.views.Breadcrumbs
import com.brinevo.android.mymedia.filemanager.commons.views.FastScroller
import com.brinevo.android.mymedia.filemanager.commons.views.MyGridLayoutManager
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView
import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment
import extensions.onGlobalLayout
import extensions.ActivityUtils

class ItemsUpdateTask constructor(
    private val view: View,
    private val fragment: Fragment,
    private val forceRefresh: Boolean,
    private val items: ArrayList<*>,

    private val kind: Int
) : Runnable {
    /**
     * The cast of items to ArrayList<CloudFileItem> is unchecked, so for kind 0 the caller must
     * pass cloud file items.
     */
    @Suppress("UNCHECKED_CAST")
    override fun run() {
        when(kind) {
            0 -> {
                // Throws ClassCastException if kind is 0 but the fragment is not a
                // CloudProviderFragment.
                fragment as CloudProviderFragment
                with(view) {
                    findViewById<SwipeRefreshLayout>(R.id.items_swipe_refresh)?.isRefreshing = false
                    findViewById<Breadcrumbs>(R.id.breadcrumbs).setBreadcrumb(fragment.currentDisplayablePath,
                        fragment.currentPath)
                    // ArrayList hashes by its elements, so a reload with the same items keeps the
                    // current adapter unless forceRefresh is set.
                    if (forceRefresh || items.hashCode() != fragment.items.hashCode()) {
                        fragment.items = items as ArrayList<CloudFileItem>
                        // A null adapter marks the first fill of this list; the breadcrumbs then
                        // get the configured text size and are reset to their lastPath.
                        if (findViewById<MyRecyclerView>(R.id.items_list).adapter == null) {
                            findViewById<Breadcrumbs>(R.id.breadcrumbs).apply {
                                fontSize = ActivityUtils.getTextSize(fragment.requireContext())
                                setBreadcrumb(lastPath, null)
                            }
                        }
                        // A new adapter is built on each accepted update, wired to this fragment's
                        // recycler view, fast scroller, swipe layout and click handler.
                        val itemsAdapter = CloudFileAdapter(
                            fragment.activity as AppCompatActivity,
                            fragment.items,
                            findViewById<MyRecyclerView>(R.id.items_list),
                            findViewById<FastScroller>(R.id.items_fastscroller),
                            findViewById<SwipeRefreshLayout>(R.id.items_swipe_refresh),
                            FileClickHandler(fragment))
                        // Gives the recycler view the fragment's zoom listener so pinch gestures
                        // can change the column count.
                        itemsAdapter.recyclerView.setupZoomListener(fragment.zoomListener)
                        findViewById<MyRecyclerView>(R.id.items_list).adapter = itemsAdapter
                        findViewById<MyRecyclerView>(R.id.items_list).scheduleLayoutAnimation()
                        (fragment.rootView.findViewById<MyRecyclerView>(R.id.items_list).layoutManager as MyGridLayoutManager).onRestoreInstanceState(
                            fragment.scrollStates[fragment.currentPath]
                        )
                        // Restores the saved state again once the list has laid out; unlike the
                        // call above, this one is skipped when no state is saved for the path.
                        findViewById<MyRecyclerView>(R.id.items_list).onGlobalLayout {
                            fragment.scrollStates[fragment.currentPath]?.let {
                                (fragment.rootView.findViewById<MyRecyclerView>(R.id.items_list).layoutManager as MyGridLayoutManager).onRestoreInstanceState(
                                    it
                                )
                            }
                        }
                    }
                }
            }
            else -> {
                fragment as ItemsFragment
                // Any kind other than 0 leaves all view updates to ItemsFragment.
                ItemsFragment.updateItems(view, fragment, forceRefresh, items)
            }
        }
    }
}

/*
 * Acts as the callback for a remove-favorites confirmation and takes the adapter's selected ids as
 * input. For each id, it drops the matching item's path from the stored favorites set and finds
 * the list position of the item whose key hashes to that id. Positions are sorted in descending
 * order, the adapter is told about each removal, the layout and fast scroller are refreshed, and
 * the listener gets the removed items. Only after that are the entries removed from the adapter's
 * items list.
 */
package favorites

import kotlin.jvm.internal.Lambda
import model.FavoriteItem
import utils.ActivityUtils

internal class FavoritesRemover(private val adapter: FavoritesAdapter) : Lambda<Unit>(1) ,
    (Boolean) -> Unit
{
    override fun invoke(confirmed: Boolean)
    {
        if (confirmed)
        {
            val removedItems: java.util.ArrayList<FavoriteItem> =
                java.util.ArrayList<FavoriteItem>(adapter.selectedIds.size)
            val selectedFoldersToRemove = ArrayList<Int>()
            val iterator: Iterator<*> = adapter.selectedIds.iterator()
            while (iterator.hasNext())
            {
                // Selected ids are stored as boxed numbers and are narrowed to Int here.
                val id: Int = (iterator.next() as Number).toInt()

                val preferences = ActivityUtils.preferences(adapter.context)
                // When findItem returns null or the item has no path, className keeps its initial
                // value.
                var className: String = ""
                val fileItem = adapter.findItem(id)
                fileItem?.path?.also {
                    className = it
                }

                if (preferences.favorites().contains(className))
                {
                    // A new HashSet is edited, so the set returned by favorites() is not changed
                    // in place.
                    val favoritesSet: MutableSet<String> =
                        java.util.HashSet(
                            preferences.favorites()
                        )
                    favoritesSet.remove(className)
                    // The key is removed and written again in one editor; apply commits
                    // asynchronously.
                    preferences.sharedPrefs
                        .edit().remove("favorites")
                        .putStringSet("favorites", favoritesSet).apply()
                }

                var index: Int = -1
                val items: List<FavoriteItem> = adapter.items

                for (i in items.indices)
                {
                    val item = items.get(i)
                    // Items are matched by the hash code of their key, and only the first matching
                    // position is taken.
                    if (item.key.hashCode() == id)
                    {
                        index = i
                        break
                    }
                }

                // An id with no matching item adds neither a position nor a removed item.
                if (index != -1)
                {
                    selectedFoldersToRemove.add(index)
                    removedItems.add(adapter.items.get(index))
                }
            }

            // Highest positions first, so the remaining positions stay valid while removing
            selectedFoldersToRemove.sortWith(reverseOrder())

            val positions: Iterator<Int> = selectedFoldersToRemove.iterator()

            while (positions.hasNext())
            {
                val element: Int = positions.next()
                // Removal notifications go out before the items list changes, while the same
                // positions are still being used for the removals below.
                adapter.notifyItemRemoved(element)
            }

            adapter.refreshLayout()
            val fastScroller = adapter.fastScroller
            if (fastScroller != null)
            {
                fastScroller.refresh()
            }

            val resultListener = adapter.resultListener
            if (resultListener != null)
            {
                // The listener gets the removed items in the order they were selected, not by
                // position.
                resultListener.onItemsLoaded(removedItems)
            }

            val removals: Iterator<Int> = selectedFoldersToRemove.iterator()

            while (removals.hasNext())
            {
                val index: Int = removals.next()
                // Removal uses the same descending order as the notifications, e.g. positions 5
                // then 2.
                adapter.items.removeAt(index)
            }
        }

    }
}

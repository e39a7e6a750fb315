/*
 * Turns pinch zoom on the grid into column changes. Zooming in removes a column and zooming out
 * adds one, each guarded by the layout manager's current span count. The adapter, when there is
 * one, is notified after each change.
 */
package app.filemanager;

import com.brinevo.android.mymedia.filemanager.commons.views.MyGridLayoutManager;
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;
import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import adapters.ItemsAdapter;

public final class GridScrollListener implements MyRecyclerView.ZoomListener {
    public final MyGridLayoutManager layoutManager;
    public final ItemsFragment fragment;

    public GridScrollListener(MyGridLayoutManager layoutManager, ItemsFragment fragment) {
        this.layoutManager = layoutManager;
        this.fragment = fragment;
    }

    @Override
    public final void zoomIn() {
        // The bound is checked before the change: at 2 spans a zoom-in still runs, and at 1 it
        // does nothing. Likewise, zoom-out acts up to 19 spans and stops at 20.
        if (layoutManager.getSpanCount() > 1) {
            fragment.reduceColumnCount();
            ItemsAdapter adapter = fragment.getItemsAdapter();
            // getItemsAdapter can return null; the column count then still changes, with no
            // adapter notified.
            if (adapter != null) {
                adapter.notifyColumnCountChanged();
            }
        }
    }

    @Override
    public final void zoomOut() {
        if (layoutManager.getSpanCount() < 20) {
            fragment.increaseColumnCount();
            ItemsAdapter adapter = fragment.getItemsAdapter();
            if (adapter != null) {
                adapter.notifyColumnCountChanged();
            }
        }
    }
}

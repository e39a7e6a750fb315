package app.playlist;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.adapter.PlaylistAdapter;

/**
 * Drag callback for reordering the playlist; swiping is disabled. The adapter is notified only
 * when the view holder is a {@link PlaylistAdapter.ItemViewHolder}.
 */
public final class ReorderCallback extends ItemTouchHelper.Callback {

    public final ReorderListener adapter;
    public final boolean longPressDragEnabled;

    /**
     * longPressDragEnabled is always false here, so getMovementFlags() always uses drag flags of 3.
     */
    public ReorderCallback(ReorderListener adapter) {
        this.adapter = adapter;
        this.longPressDragEnabled = false;
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        if (viewHolder instanceof PlaylistAdapter.ItemViewHolder) //terminate drag and drop
            adapter.onDragFinished();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With dragFlags 3 and swipeFlags 0, the result is 3<<16 | 3 = 0x30003 = 196611.
        final int dragFlags = longPressDragEnabled ? 15 : 3;
        final int swipeFlags = 0; // Swipe disabled
        // flags per state: idle (bits 0-7), swipe (bits 8-15), drag (bits 16-23)
        return dragFlags << 16 | (swipeFlags << 8 | (swipeFlags | dragFlags));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // The first argument is the position of the dragged holder and the second is the target's
        // position, as ReorderListener.onItemMoved expects.
        adapter.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // Only item holders notify the listener, and only for a state other than idle. The super call runs in
        // every case. The value is the action state, so this runs when a drag starts.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE && viewHolder instanceof PlaylistAdapter.ItemViewHolder) {
            adapter.onDragStarted();
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}

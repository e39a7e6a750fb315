package app.playlist;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

import app.adapter.PlaylistAdapter;

/**
 * Callback di drag/swipe per il riordino della playlist; lo swipe è
 * disabilitato. Notifica l'adapter solo quando il viewHolder è un
 * {@link PlaylistAdapter.ItemViewHolder}.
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
            adapter.onDragStarted();
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // With dragFlags 3 and swipeFlags 0, the result is 3<<16 | 3 = 0x30003 = 196611.
        final int dragFlags = longPressDragEnabled ? 15 : 3;
        final int swipeFlags = 0; // Swipe disabled
        // flag per stato: idle (bit 0-7), swipe (bit 8-15), drag (bit 16-23)
        return dragFlags << 16 | (swipeFlags << 8 | (swipeFlags | dragFlags));
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder source) {
        // The first argument is the position of the dragged holder and the second is the target's
        // position, as ReorderListener.onItemMoved expects.
        adapter.onItemMoved(viewHolder.getAdapterPosition(), source.getAdapterPosition());
        return true;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int swipe) {
        // Only item holders notify the listener, and only for a non-zero value. The super call runs in
        // every case. The value is the action state, so this runs when a drag starts.
        if (swipe != 0 && viewHolder instanceof PlaylistAdapter.ItemViewHolder) {
            adapter.onItemSwiped();
        }
        super.onSelectedChanged(viewHolder, swipe);
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }
}

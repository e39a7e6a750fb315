/*
 * A plain mutable holder for one queue entry. The constructor takes the order, the position, the
 * track id and the current flag, in an order different from the field declarations.
 */
package app.entity;

/** A row of the queue_items table: a queued track's place, whether it is current, where it stopped. */
public final class QueueItem {
    public long trackId;
    public int trackOrder;
    public boolean isCurrent;
    /** Position in milliseconds. */
    public int lastPosition;

    public QueueItem(int trackOrder, int lastPosition, long trackId, boolean isCurrent) {
        this.trackOrder = trackOrder;
        this.lastPosition = lastPosition;
        this.trackId = trackId;
        this.isCurrent = isCurrent;
    }
}

package app.playlist;

import java.util.ArrayList;

/**
 * Accesso alla tabella {@code queue_items}.
 */
public interface QueueDao {
    void insertAll(ArrayList items);

    void clear();

    ArrayList getAll();

    void updateOrder(int order, long trackId);

    void clearCurrent();

    /**
     * Only rows matching trackId change, so any previous current row stays flagged unless
     * clearCurrent runs first.
     */
    void setCurrent(int lastPosition, long trackId);
}

/*
 * Queue table operations: bulk insert, clearing, ordered reading, and per-track order and
 * current-position updates.
 */
package app.playlist;

import java.util.ArrayList;

/**
 * Access to the {@code queue_items} table.
 */
public interface QueueDao {
    void insertAll(ArrayList items);

    void clear();

    ArrayList getAll();

    void updateOrder(int order, long trackId);

    void clearCurrent();

    void setCurrent(int lastPosition, long trackId);
}

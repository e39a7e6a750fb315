/*
 * Storage contract for StoreItem lists: read all, save a batch, remove one by id.
 */
package app.playlist;

import java.util.ArrayList;
import java.util.List;

import app.entity.StoreItem;

public interface QueueStore {

    ArrayList getAll();

    void saveItems(List<StoreItem> items);

    void removeItem(long id);
}

/*
 * Room insertion adapter that writes a QueueItem into queue_items, replacing any existing row that
 * conflicts on a key.
 */
package app.playlist;

import app.entity.QueueItem;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class QueueItemInsertAdapter extends EntityInsertionAdapter<QueueItem> {

    public QueueItemInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "INSERT OR REPLACE INTO `queue_items` (`track_id`,`track_order`,`is_current`,`last_position`) VALUES (?,?,?,?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, QueueItem entity) {
        statement.bindLong(1, entity.trackId);
        statement.bindLong(2, entity.trackOrder);
        // SQLite has no boolean type, so isCurrent is stored as 1 or 0; RoomQueueDao.getAll reads
        // any nonzero value back as true.
        statement.bindLong(3, entity.isCurrent ? 1 : 0);
        statement.bindLong(4, entity.lastPosition);
    }

}

/*
 * Reusable Room statement that deletes every row of queue_items, leaving the queue empty; it binds
 * no parameters.
 */
package app.playlist;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearQueueStatement extends SharedSQLiteStatement {

    public ClearQueueStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "DELETE FROM queue_items";
    }

}

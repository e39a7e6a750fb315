/*
 * Reusable statement that sets track_order for the row with a given track_id; binds the order
 * first, then the track id.
 */
package app.playlist;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class UpdateOrderStatement extends SharedSQLiteStatement {

    public UpdateOrderStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "UPDATE queue_items SET track_order = ? WHERE track_id = ?";
    }

}

/*
 * Reusable statement that marks one track current and records its last_position; other rows'
 * is_current values are left unchanged.
 */
package app.playlist;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class SetCurrentStatement extends SharedSQLiteStatement {

    public SetCurrentStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "UPDATE queue_items SET is_current = 1, last_position = ? WHERE track_id = ?";
    }

}

/*
 * Reusable Room statement that resets is_current to 0 on every queue row, so no track stays marked
 * current.
 */
package app.playlist;

import androidx.room.RoomDatabase;
import androidx.room.SharedSQLiteStatement;

public final class ClearCurrentStatement extends SharedSQLiteStatement {

    public ClearCurrentStatement(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        return "UPDATE queue_items SET is_current = 0";
    }

}

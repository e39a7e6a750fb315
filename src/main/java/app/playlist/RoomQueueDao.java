/*
 * Room-backed QueueDao that runs each write on queue_items in its own transaction using shared
 * precompiled statements, and reads the queue sorted by track_order. Every method first asserts it
 * is not inside a suspending transaction. For the single-statement writes, a statement is acquired
 * and bound before beginTransaction and released only after endTransaction, so a thrown exception
 * still returns it for reuse. setCurrent marks one row without touching the others, so moving the
 * current track needs clearCurrent first or more than one row stays marked.
 */
package app.playlist;

import android.database.Cursor;

import java.util.ArrayList;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import app.entity.QueueItem;

public final class RoomQueueDao implements QueueDao {

    public final RoomDatabase db;
    public final QueueItemInsertAdapter insertAdapter;
    public final ClearCurrentStatement clearCurrentStatement;
    public final SetCurrentStatement setCurrentStatement;
    public final UpdateOrderStatement updateOrderStatement;
    public final ClearQueueStatement clearQueueStatement;

    public RoomQueueDao(RoomDatabase database) {
        db = database;
        insertAdapter = new QueueItemInsertAdapter(database);
        clearCurrentStatement = new ClearCurrentStatement(database);
        setCurrentStatement = new SetCurrentStatement(database);
        updateOrderStatement = new UpdateOrderStatement(database);
        clearQueueStatement = new ClearQueueStatement(database);
    }

    @Override
    public void insertAll(ArrayList entities) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The raw list is cast unchecked; any element that is not a QueueItem fails with
            // ClassCastException when it is bound.
            insertAdapter.insert((ArrayList<QueueItem>) entities);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void clear() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = clearQueueStatement.acquire();
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            clearQueueStatement.release(statement);
        }
    }

    @Override
    public void clearCurrent() {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = clearCurrentStatement.acquire();
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            clearCurrentStatement.release(statement);
        }
    }

    @Override
    public void setCurrent(int lastPosition, long trackId) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = setCurrentStatement.acquire();
        // Parameter 1 is last_position and 2 is track_id, matching the placeholder order in
        // SetCurrentStatement's query.
        statement.bindLong(1, lastPosition);
        statement.bindLong(2, trackId);
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            setCurrentStatement.release(statement);
        }
    }

    @Override
    public void updateOrder(int trackOrder, long trackId) {
        db.assertNotSuspendingTransaction();
        final SupportSQLiteStatement statement = updateOrderStatement.acquire();
        // Binding follows SET track_order = ? WHERE track_id = ?; a track_id with no matching row
        // updates nothing and raises no error.
        statement.bindLong(1, trackOrder);
        statement.bindLong(2, trackId);
        db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            updateOrderStatement.release(statement);
        }
    }

    @Override
    public ArrayList getAll() {
        // The query has no placeholders, so it is acquired with 0 arguments; it is released in the
        // finally block after the cursor closes.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM queue_items ORDER BY track_order", 0);
        db.assertNotSuspendingTransaction();
        Cursor cursor = db.query(query);
        ArrayList<QueueItem> result;
        try {
            // Indexes are looked up once by name and throw if a column is missing, so a schema
            // mismatch fails before any row is read.
            final int trackIdIdx = CursorUtil.getColumnIndexOrThrow(cursor, "track_id");
            final int trackOrderIdx = CursorUtil.getColumnIndexOrThrow(cursor, "track_order");
            final int isCurrentIdx = CursorUtil.getColumnIndexOrThrow(cursor, "is_current");
            final int lastPositionIdx = CursorUtil.getColumnIndexOrThrow(cursor, "last_position");
            // getCount presizes the list; an empty table yields an empty list, never null.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long trackId = cursor.getLong(trackIdIdx);
                final int trackOrder = cursor.getInt(trackOrderIdx);
                final boolean isCurrent = cursor.getInt(isCurrentIdx) != 0;
                final int lastPosition = cursor.getInt(lastPositionIdx);
                // The constructor takes order, position, id, then current, which differs from the
                // column order above.
                QueueItem item = new QueueItem(trackOrder, lastPosition, trackId, isCurrent);
                result.add(item);
            }
            return result;
        } finally {
            cursor.close();
            query.release();
        }
    }

}

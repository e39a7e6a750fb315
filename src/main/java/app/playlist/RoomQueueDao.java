package app.playlist;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import app.entity.QueueItem;
import r1.n_2;
import r1.p_2;
import t1.b_2;

/**
 * Each write brackets its work the same way, and the closing call sits in finally so it runs on
 * failure too.
 */
public final class RoomQueueDao implements QueueDao {

    public final n_2 db;
    public final QueueItemInsertAdapter insertAdapter;
    public final ClearCurrentStatement clearCurrentStatement;
    public final SetCurrentStatement setCurrentStatement;
    public final UpdateOrderStatement updateOrderStatement;
    public final ClearQueueStatement clearQueueStatement;

    public RoomQueueDao(n_2 database) {
        db = database;
        insertAdapter = new QueueItemInsertAdapter(database);
        clearCurrentStatement = new ClearCurrentStatement(database);
        setCurrentStatement = new SetCurrentStatement(database);
        updateOrderStatement = new UpdateOrderStatement(database);
        new AtomicBoolean(false);
        clearQueueStatement = new ClearQueueStatement(database);
    }

    @Override
    public void insertAll(ArrayList entities) {
        db.b();
        db.c();
        try {
            // All items are written inside one bracket. A throw partway skips the call on the next
            // line.
            insertAdapter.e(entities);
            db.m();
        } finally {
            db.j();
        }
    }

    @Override
    public void clear() {
        db.b();
        // The statement is taken before the bracket and given back after the closing call, even if
        // execution throws.
        final v1.e_2 _stmt = clearQueueStatement.a();
        db.c();
        try {
            _stmt.q();
            db.m();
        } finally {
            db.j();
            clearQueueStatement.c(_stmt);
        }
    }

    @Override
    public void clearCurrent() {
        db.b();
        final v1.e_2 _stmt = clearCurrentStatement.a();
        db.c();
        try {
            _stmt.q();
            db.m();
        } finally {
            db.j();
            clearCurrentStatement.c(_stmt);
        }
    }

    @Override
    public void setCurrent(int lastPosition, long trackId) {
        db.b();
        final v1.e_2 _stmt = setCurrentStatement.a();
        // Binding order must match the SQL: 1 is last_position and 2 is track_id.
        _stmt.A(1, lastPosition);
        _stmt.A(2, trackId);
        db.c();
        try {
            _stmt.q();
            db.m();
        } finally {
            db.j();
            setCurrentStatement.c(_stmt);
        }
    }

    @Override
    public void updateOrder(int trackOrder, long trackId) {
        db.b();
        final v1.e_2 _stmt = updateOrderStatement.a();
        // 1 is track_order and 2 is track_id. Swapping them would silently update a different row
        // or none.
        _stmt.A(1, trackOrder);
        _stmt.A(2, trackId);
        db.c();
        try {
            _stmt.q();
            db.m();
        } finally {
            db.j();
            updateOrderStatement.c(_stmt);
        }
    }

    @Override
    public ArrayList getAll() {
        // Rows are sorted by track_order, and rows with equal track_order have no defined order.
        final p_2 _sql = p_2.k(0, "SELECT * FROM queue_items ORDER BY track_order");
        db.b();
        Cursor cursor = db.l(_sql);
        ArrayList<QueueItem> result;
        try {
            // Indexes are looked up once, before the loop, not per row.
            final int trackIdIdx = b_2.a(cursor, "track_id");
            final int trackOrderIdx = b_2.a(cursor, "track_order");
            final int isCurrentIdx = b_2.a(cursor, "is_current");
            final int lastPositionIdx = b_2.a(cursor, "last_position");
            // An empty table yields an empty list, never null.
            result = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                final long trackId = cursor.getLong(trackIdIdx);
                final int trackOrder = cursor.getInt(trackOrderIdx);
                // Any non-zero stored value reads as true.
                final boolean isCurrent = cursor.getInt(isCurrentIdx) != 0;
                final int lastPosition = cursor.getInt(lastPositionIdx);
                QueueItem item = new QueueItem(trackOrder, lastPosition, trackId, isCurrent);
                result.add(item);
            }
            return result;
        } finally {
            // The cursor and the query are released even if reading a row throws.
            cursor.close();
            _sql.release();
        }
    }

}

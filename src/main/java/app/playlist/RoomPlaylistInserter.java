/*
 * Inserts one playlist through PlaylistInsertAdapter inside its own transaction and returns the
 * row id that executeInsert reports.
 */
package app.playlist;

import app.entity.PlaylistEntity;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class RoomPlaylistInserter implements PlaylistInserter {

    public final RoomDatabase db;
    public final PlaylistInsertAdapter insertAdapter;

    public RoomPlaylistInserter(RoomDatabase database) {
        this.db = database;
        this.insertAdapter = new PlaylistInsertAdapter(database);
    }

    @Override
    public long insert(PlaylistEntity playlist) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            final long id;
            final SupportSQLiteStatement statement = insertAdapter.acquire();
            try {
                insertAdapter.bind(statement, playlist);
                id = statement.executeInsert();
            } finally {
                // The statement is released even if binding or executing throws, so the adapter
                // can hand it out again.
                insertAdapter.release(statement);
            }
            // Without this mark, endTransaction rolls the insert back.
            db.setTransactionSuccessful();
            return id;
        } finally {
            db.endTransaction();
        }
    }

}

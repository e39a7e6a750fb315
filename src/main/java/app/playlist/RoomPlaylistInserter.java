package app.playlist;

import java.util.concurrent.atomic.AtomicBoolean;

import app.entity.PlaylistEntity;
import r1.n_2;

public final class RoomPlaylistInserter implements PlaylistInserter {

    public final n_2 db;
    public final PlaylistInsertAdapter insertAdapter;

    public RoomPlaylistInserter(n_2 database) {
        this.db = database;
        this.insertAdapter = new PlaylistInsertAdapter(database);
        new AtomicBoolean(false);
        new AtomicBoolean(false);
    }

    @Override
    public long insert(PlaylistEntity playlist) {
        db.b();
        db.c();
        try {
            final long id;
            final v1.e_2 statement = insertAdapter.a();
            try {
                insertAdapter.d(statement, playlist);
                // The id is read after binding, from the same statement.
                id = statement.p0();
            } finally {
                // The statement is handed back even when binding or execution throws.
                insertAdapter.c(statement);
            }
            // This is reached only on success. An exception skips it and goes straight to the
            // finally call.
            db.m();
            return id;
        } finally {
            db.j();
        }
    }

}

/*
 * Room insertion adapter that writes a PlaylistEntity into playlists, replacing any row with the
 * same id.
 */
package app.playlist;

import app.entity.PlaylistEntity;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.sqlite.db.SupportSQLiteStatement;

public final class PlaylistInsertAdapter extends EntityInsertionAdapter<PlaylistEntity> {

    public PlaylistInsertAdapter(RoomDatabase db) {
        super(db);
    }

    @Override
    public String createQuery() {
        // nullif sends NULL in place of an id of 0, so the value 0 is never written as the id.
        return "INSERT OR REPLACE INTO `playlists` (`id`,`title`) VALUES (nullif(?, 0),?)";
    }

    @Override
    public void bind(SupportSQLiteStatement statement, PlaylistEntity entity) {
        statement.bindLong(1, entity.id);
        if (entity.title == null) statement.bindNull(2);
        else statement.bindString(2, entity.title);
    }

}

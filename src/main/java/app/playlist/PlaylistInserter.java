package app.playlist;

import app.entity.PlaylistEntity;

/**
 * An id of 0 is bound as NULL by the insert SQL, so 0 never reaches the id column.
 */
public interface PlaylistInserter {
    /**
     * Inserts (or replaces) a playlist and returns its id.
     */
    long insert(PlaylistEntity playlist);
}

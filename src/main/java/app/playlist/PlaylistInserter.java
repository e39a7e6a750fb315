package app.playlist;

import app.entity.PlaylistEntity;

/**
 * An id of 0 is bound as NULL by the insert SQL, so 0 never reaches the id column.
 */
public interface PlaylistInserter {
    /**
     * Inserisce (o sostituisce) una playlist e ritorna il suo id.
     */
    long insert(PlaylistEntity playlist);
}

/*
 * A plain mutable holder of a playlist's id and title, with no checks on either.
 */
package app.entity;

/** A row of the playlists table; id 0 lets the database choose one. */
public final class PlaylistEntity {
    public int id;
    public String title;

    public PlaylistEntity(int id, String title) {
        this.id = id;
        this.title = title;
    }
}

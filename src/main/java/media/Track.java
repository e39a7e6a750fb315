/*
 * Holds one queued audio file's tags and its path. Equality and hashing use only the path, so two
 * tracks with the same path count as one in sets, in contains checks and in the queue.
 */
package media;

import java.io.Serializable;

/**
 * One audio file of the music queue. Sent as Gson JSON in TrackActivity's "track" extra and kept
 * in the queue store; the path identifies the track.
 */
public class Track implements Serializable {
    public long id;
    public String title;
    public String artist;
    public String album;
    public String path;
    /** Length in seconds, 0 when unknown. */
    public int duration;

    public Track() {
    }

    public Track(long id, String title, String artist, String album, String path, int duration) {
        this.id = id;
        this.title = title;
        this.artist = artist;
        this.album = album;
        this.path = path;
        this.duration = duration;
    }

    /**
     * path() and getPath() return the same field.
     */
    public String path() {
        return path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        // A track with a null path equals nothing, not even itself.
        return o instanceof Track && path != null && path.equals(((Track) o).path);
    }

    @Override
    public int hashCode() {
        // A null path hashes to 0, which stays consistent with equals because such a track matches
        // nothing.
        return path == null ? 0 : path.hashCode();
    }
}

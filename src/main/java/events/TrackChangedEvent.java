/*
 * Wraps one immutable track reference, so subscribers receive it by event type.
 */
package events;

import media.Track;

/** Posted by MusicService on EventBus.getDefault() when the current track changes (null: none). */
public final class TrackChangedEvent {
    public final Track track;

    public TrackChangedEvent(Track track) {
        this.track = track;
    }
}

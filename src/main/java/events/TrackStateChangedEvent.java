/*
 * Wraps one immutable playing flag, so subscribers can react by event type.
 */
package events;

/** Posted by MusicService on EventBus.getDefault() when playback starts or stops. */
public final class TrackStateChangedEvent {
    public final boolean isPlaying;

    public TrackStateChangedEvent(boolean isPlaying) {
        this.isPlaying = isPlaying;
    }
}

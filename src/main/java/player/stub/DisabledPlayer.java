/*
 * Stands in where a Player is required but nothing should play. Each method shown runs "throw
 * null", which in Java throws a NullPointerException, so any call fails at once instead of
 * returning a default value. The class stores nothing, so no listener, position or state is ever
 * kept. Code holding this object must not call it at all, and that includes cleanup calls such as
 * release and removeListener.
 */
package player.stub;

import android.os.Looper;
import android.view.SurfaceView;
import android.view.TextureView;

import com.google.android.exoplayer2.MediaMetadata;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.text.Cue;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.video.VideoSize;

import java.util.List;

/**
 * Player implementation whose methods all throw.
 */
public final class DisabledPlayer implements Player {
    @Override
    public int getMediaItemCount() {
        // throw null raises a NullPointerException, so no count is ever returned.
        throw null;
    }

    @Override
    public boolean isCommandAvailable(@Command int command) {
        throw null;
    }

    @Override
    public void clearVideoSurfaceView(SurfaceView surfaceView) {
        throw null;
    }

    @Override
    public TrackGroupArray getCurrentTrackGroups() {
        throw null;
    }

    @Override
    public boolean getPlayWhenReady() {
        throw null;
    }

    @Override
    public Timeline getCurrentTimeline() {
        throw null;
    }

    @Override
    public Looper getApplicationLooper() {
        throw null;
    }

    @Override
    public boolean isLoading() {
        throw null;
    }

    @Override
    public long getContentBufferedPosition() {
        throw null;
    }

    @Override
    public void prepare() {
        // Lifecycle calls such as prepare and stop fail rather than doing nothing.
        throw null;
    }

    @Override
    public void stop() {
        throw null;
    }

    @Override
    public void clearVideoTextureView(TextureView textureView) {
        throw null;
    }

    @Override
    public TrackSelectionArray getCurrentTrackSelections() {
        throw null;
    }

    @Override
    public void release() {
        // Teardown fails too, so a caller that releases every player it holds gets a
        // NullPointerException from this one.
        throw null;
    }

    @Override
    public MediaMetadata getMediaMetadata() {
        throw null;
    }

    @Override
    public void removeListener(Listener listener) {
        // Listeners are neither stored nor removed here, and the matching addListener throws the
        // same way.
        throw null;
    }

    @Override
    public long getTotalBufferedDuration() {
        throw null;
    }

    @Override
    public void setPlaybackParameters(PlaybackParameters params) {
        throw null;
    }

    @Override
    public long getSeekForwardIncrement() {
        throw null;
    }

    @Override
    public PlaybackParameters getPlaybackParameters() {
        throw null;
    }

    /**
     * Throws whatever the index or position, before any range check could matter.
     */
    @Override
    public void seekTo(int windowIndex, long positionMs) {
        throw null;
    }

    @Override
    public boolean hasNextMediaItem() {
        throw null;
    }

    @Override
    public void setShuffleModeEnabled(boolean shuffleModeEnabled) {
        throw null;
    }

    @Override
    public long getCurrentPosition() {
        throw null;
    }

    @Override
    public long getDuration() {
        throw null;
    }

    @Override
    public void play() {
        // Playback controls such as play and pause throw, so they cannot be used as harmless
        // no-ops.
        throw null;
    }

    @Override
    public int getCurrentMediaItemIndex() {
        throw null;
    }

    @Override
    public boolean isPlaying() {
        throw null;
    }

    @Override
    public void setRepeatMode(@RepeatMode int repeatMode) {
        throw null;
    }

    @Override
    public int getRepeatMode() {
        throw null;
    }

    @Override
    public int getPlaybackState() {
        // Throws rather than reporting a state, so state polling cannot detect this player.
        throw null;
    }

    @Override
    public void setVideoTextureView(TextureView textureView) {
        throw null;
    }

    @Override
    public VideoSize getVideoSize() {
        throw null;
    }

    @Override
    public int getCurrentPeriodIndex() {
        throw null;
    }

    @Override
    public void setVideoSurfaceView(SurfaceView surfaceView) {
        throw null;
    }

    @Override
    public int getNextWindowIndex() {
        throw null;
    }

    @Override
    public void pause() {
        throw null;
    }

    @Override
    public PlaybackException getPlayerError() {
        throw null;
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        throw null;
    }

    @Override
    public List<Cue> getCurrentCues() {
        throw null;
    }

    @Override
    public long getContentPosition() {
        throw null;
    }

    @Override
    public void addListener(Listener listener) {
        throw null;
    }

    @Override
    public long getBufferedPosition() {
        throw null;
    }
}

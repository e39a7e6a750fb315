/*
 * Plays a list of videos in one ExoPlayer and reports the player's state back to a host screen.
 * The constructor builds the player and starts at the list's start index. It then restores that
 * entry's saved position and advances to the next entry when playback ends. createMediaSource
 * picks a stream type from the URL and is shared by the constructor and playNext, both through the
 * same data source factory. The inner listener turns player states into progress, retry and
 * audio-focus updates. The listener casts the host to PlayerActivity, so the host must be that
 * activity.
 */
package player;

import android.content.Context;
import android.media.AudioManager;
import android.net.Uri;
import android.view.View;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.brinevo.android.mymedia.videoplayer.activities.PlayerActivity;
import com.brinevo.android.mymedia.videoplayer.model.VideoSource;
import com.google.android.exoplayer2.util.MimeTypes;
import com.google.android.exoplayer2.util.Util;

import datasource.MediaDataSourceFactory;
import host.PlayerCallback;

public final class PlayerController {
    public Context context;
    public PlayerView playerView;
    public PlayerEventListener eventListener;
    public DefaultTrackSelector trackSelector;
    public SimpleExoPlayer player;
    public PlayerCallback host;
    public VideoSource videoSource;
    /**
     * Index into videoSource.videos of the entry now loaded; it starts at startIndex and only
     * playNext changes it, by one step at a time.
     */
    public int currentIndex;
    public MediaSource mediaSource;
    public MediaDataSourceFactory dataSourceFactory;
    public boolean isLocked = false;
    /**
     * Read by DoubleTapSeekListener to split taps into left and right halves; this class does not
     * assign it.
     */
    public int width;

    public PlayerController(PlayerView playerView, Context context, VideoSource videoSource, PlayerCallback host) {
        this.playerView = playerView;
        this.context = context;
        this.host = host;
        this.videoSource = videoSource;
        currentIndex = videoSource.startIndex;

        playerView.requestFocus();
        eventListener = new PlayerEventListener();

        dataSourceFactory = new MediaDataSourceFactory(context);
        // The factory is initialized before any media source is built from it, because
        // createMediaSource below reads from it.
        dataSourceFactory.initialize();

        trackSelector = new DefaultTrackSelector(context);

        // Configure the player builder with the track selector, then build the player
        SimpleExoPlayer.Builder builder = new SimpleExoPlayer.Builder(context);
        builder.setTrackSelector(trackSelector);
        player = builder.build();
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);
        player.setPlayWhenReady(true);
        player.addListener(eventListener);

        mediaSource = createMediaSource(videoSource.videos.get(currentIndex), dataSourceFactory);
        // Passing true resets the player's position, so a saved position only takes effect through
        // the seek that follows prepare.
        player.setMediaSource(mediaSource, true);
        player.prepare();
        // Stored positions are in seconds, and seek converts them to milliseconds. Entries without
        // a saved position start from the beginning.
        if (videoSource.videos.get(currentIndex).position != null) {
            seek(videoSource.videos.get(currentIndex).position, false);
        }
        // Next is enabled when the list holds a single entry or playback starts on its last entry.
        if(videoSource.videos.size() == 1 || currentIndex == videoSource.videos.size() - 1) {
            host.setNextEnabled(true);
        }
    }

    public final VideoSource.SingleVideo getCurrentVideo() {
        return videoSource.videos.get(currentIndex);
    }

    /**
     * Util.inferContentType chooses the type from the URI, mainly its extension: a path ending in
     * .mpd gives DASH, .m3u8 gives HLS, .ism gives SmoothStreaming, and anything unrecognised
     * gives TYPE_OTHER. A type outside these four throws.
     */
    public static MediaSource createMediaSource(
            VideoSource.SingleVideo singleVideo, MediaDataSourceFactory dataSourceFactory
    ) {
        Uri uri = Uri.parse(singleVideo.url);
        int type = Util.inferContentType(uri);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory).createMediaSource(
                        new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_MPD).build());
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory).createMediaSource(
                        new MediaItem.Builder().setUri(uri).setMimeType(MimeTypes.APPLICATION_M3U8).build());
            case C.TYPE_OTHER:
                // Plain files such as MP4 go through a progressive source with the default set of
                // container extractors.
                return new ProgressiveMediaSource.Factory(dataSourceFactory, new DefaultExtractorsFactory())
                        .createMediaSource(MediaItem.fromUri(uri));
            default: {
                throw new IllegalStateException("Unsupported type: " + uri);
            }
        }
    }

    public final class PlayerEventListener implements Player.EventListener {
        @Override
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                // Idle is also reached after an error, so the retry button is shown in both paths.
                case Player.STATE_IDLE:
                    host.setProgressVisible(false);
                    ((PlayerActivity) host).retryButton.setVisibility(View.VISIBLE);
                    break;
                case Player.STATE_READY: {
                    host.setProgressVisible(false);
                    PlayerActivity activity = (PlayerActivity) host;
                    // Focus is requested on every entry into the ready state, including after
                    // each buffering pause.
                    activity.audioManager.requestAudioFocus(activity.audioFocusListener,
                            AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
                    break;
                }
                case Player.STATE_BUFFERING:
                    host.setProgressVisible(true);
                    break;
                // At the last entry playNext does nothing, so playback stays ended.
                case Player.STATE_ENDED:
                    host.setProgressVisible(false);
                    ((PlayerActivity) host).controller.playNext();
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onPlayerError(ExoPlaybackException error) {
            host.setProgressVisible(false);
            ((PlayerActivity) host).retryButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only advances when there is a later entry. It saves the current entry's position, loads and
     * prepares the next one, and seeks to that entry's saved position if it has one.
     */
    public final void playNext() {
        if(currentIndex < videoSource.videos.size() - 1) {
            if(getCurrentVideo() != null) {
                // Integer division stores whole seconds, the unit seek expects: 65432 ms is saved
                // as 65.
                getCurrentVideo().position = player.getCurrentPosition() / 1000;
            }
            currentIndex++;
            mediaSource = createMediaSource(videoSource.videos.get(currentIndex), dataSourceFactory);
            player.setMediaSource(mediaSource, true);
            player.prepare();
            if (videoSource.videos.get(currentIndex).position != null) {
                seek(videoSource.videos.get(currentIndex).position, false);
            }
            // Reaching the last entry enables next on the host, just as the constructor does.
            if(currentIndex == videoSource.videos.size() - 1) {
                host.setNextEnabled(true);
            }
        }
    }

    public final void setMuted(boolean muted) {
        // Muting acts only when the volume is above zero, and unmuting only when it is exactly 0.
        // Any other call changes nothing and the host is not notified.
        if(player.getVolume() > 0 && muted) {
            player.setVolume(0);
            ((PlayerActivity) host).setMuted(true);
        } else if(!muted && player.getVolume() == 0) {
            // ExoPlayer volume runs from 0 to 1, so unmuting restores full volume rather than any
            // earlier level.
            player.setVolume(1);
            ((PlayerActivity) host).setMuted(false);
        }
    }

    /**
     * An absolute seek multiplies seconds by 1000, so 90 seeks to 90000 ms. The relative branch
     * always steps back 15000 ms from the current position.
     */
    public final void seek(long sec, boolean relative) {
        if(relative) {
            player.seekTo(player.getCurrentPosition() - 15000);
        } else {
            player.seekTo(sec * 1000);
        }
    }
}

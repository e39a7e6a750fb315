package player;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import b7.f_2;

import b8.h_2;

import c8.d_2;

import com.google.android.exoplayer2.PlaybackException;
import com.google.android.exoplayer2.offline.StreamKey;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.n_2;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.manifest.SsManifestParser;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.g_2;
import com.google.android.exoplayer2.upstream.j_2;
import com.brinevo.android.mymedia.videoplayer.activities.PlayerActivity;
import com.brinevo.android.mymedia.videoplayer.model.VideoSource;

import java.util.List;
import java.util.regex.Matcher;

import datasource.MediaDataSourceFactory;
import host.PlayerHost;

import q8.l0_2;

import player.stub.b0_2;
import player.stub.c0_2;
import player.stub.k0_2;
import player.stub.t0_2;
import player.stub.w0_2;

/**
 * Builds one player for a list of videos, plays the entry at currentIndex, and advances through
 * the list when playback ends.
 */
public final class PlayerController {
    public Context context;
    public PlayerView playerView;
    public PlayerEventListener eventListener;
    public DefaultTrackSelector trackSelector;
    public t0_2 player;
    public PlayerHost host;
    public VideoSource videoSource;
    public int currentIndex;
    public com.google.android.exoplayer2.source.a_2 mediaSource;
    public MediaDataSourceFactory dataSourceFactory;
    public boolean isLoaded = false;
    public int width;

    public PlayerController(PlayerView playerView, Context context, VideoSource videoSource, PlayerHost host) {
        this.playerView = playerView;
        this.context = context;
        this.host = host;
        this.videoSource = videoSource;
        // currentIndex must stay within videoSource.videos, since every lookup uses it directly.
        currentIndex = videoSource.startIndex;

        playerView.requestFocus();
        eventListener = new PlayerEventListener();

        dataSourceFactory = new MediaDataSourceFactory(context);
        // The factory is initialized before any media source is built from it.
        dataSourceFactory.initialize();

        trackSelector = new DefaultTrackSelector(context);

        // Configure the player builder with the track selector, then mark it as built
        t0_2.a_2 builder = new t0_2.a_2(context);
        // Each check requires builder.s to still be false, so s is set only after every field is
        // assigned and right before t0_2 is constructed.
        q8.a_2.d(!builder.s);
        builder.d = trackSelector;
        q8.a_2.d(!builder.s);
        builder.s = true;
        player = new t0_2(builder);
        playerView.setPlayer(player);
        playerView.setKeepScreenOn(true);
        player.v(true);
        player.d.Z(eventListener);

        // The media source is handed to the player before the seek, so the seek applies to this
        // entry.
        mediaSource = createMediaSource(videoSource.videos.get(currentIndex), dataSourceFactory);
        player.e0(mediaSource, true);
        // Stored positions are in seconds, and seek converts them to milliseconds.
        seek(videoSource.videos.get(currentIndex).position, false);
        // Passes true when the current entry is the last one, which includes a single-entry list.
        if(videoSource.videos.size() == 1 || currentIndex == videoSource.videos.size() - 1) {
            ((PlayerActivity) this.host).setNextEnabled(true);
        }
    }

    public final VideoSource.SingleVideo getCurrentVideo() {
        return videoSource.videos.get(currentIndex);
    }

    public static com.google.android.exoplayer2.source.a_2 createMediaSource(
            VideoSource.SingleVideo singleVideo, MediaDataSourceFactory dataSourceFactory
    ) {
        Uri uri = Uri.parse(singleVideo.url);
        // Infer the stream type: 0 DASH, 1 SmoothStreaming, 2 HLS, 3 RTSP, 4 other
        int type;
        String scheme = uri.getScheme();
        // The scheme is checked first, so an rtsp URI gets type 3 whatever its path.
        if (scheme != null && pa.b_2.a("rtsp", scheme)) {
            type = 3;
        } else {
            String path = uri.getPath();
            // Without a path there is nothing to match, so the URI is treated as a plain
            // progressive source.
            if (path == null) {
                type = 4;
            } else {
                String normalizedPath = pa.b_2.b(path);
                // The suffix checks run on the normalized path. For example, "/live/stream.mpd"
                // gives 0 and "/hls/index.m3u8" gives 2.
                if (normalizedPath.endsWith(".mpd")) {
                    type = 0;
                } else if (normalizedPath.endsWith(".m3u8")) {
                    type = 2;
                } else {
                    // Paths that do not match l0_2.j fall to type 4. A match is type 1 unless
                    // group 2 carries one of the two format hints.
                    Matcher matcher = l0_2.j.matcher(normalizedPath);
                    if (!matcher.matches()) {
                        type = 4;
                    } else {
                        String extension = matcher.group(2);
                        if (extension != null && extension.contains("format=mpd-time-csf")) {
                            type = 0;
                        } else if (extension != null && extension.contains("format=m3u8-aapl")) {
                            type = 2;
                        } else {
                            type = 1;
                        }
                    }
                }
            }
        }
        switch (type) {
            case 0: {
                DashMediaSource.Factory factory = new DashMediaSource.Factory(dataSourceFactory);
                b0_2.b_2 itemBuilder = new b0_2.b_2();
                itemBuilder.b = uri;
                itemBuilder.c = "application/dash+xml";
                itemBuilder.v = null;
                b0_2 mediaItem = itemBuilder.a();
                a8.d_2 manifestParser = new a8.d_2();
                List streamKeys;
                // The item's own stream keys take precedence. The factory's keys are used only
                // when the item has none.
                if (mediaItem.b.e.isEmpty()) {
                    streamKeys = factory.h;
                } else {
                    streamKeys = mediaItem.b.e;
                }
                // The manifest parser is wrapped only when there are keys to filter by.
                j_2.a_2 parser = !streamKeys.isEmpty() ? new u7.c_2<>(manifestParser, streamKeys) : manifestParser;
                // The item is rebuilt only when something must be copied onto it. Otherwise the
                // original item is kept.
                boolean addStreamKeys = mediaItem.b.e.isEmpty() && !streamKeys.isEmpty();
                // -9223372036854775807L is the library's unset-time value, so factory.f is copied
                // only when the item lacks its own value and the factory has one.
                boolean addLiveOffset = mediaItem.c.a == -9223372036854775807L
                        && factory.f != -9223372036854775807L;
                if (addStreamKeys || addLiveOffset) {
                    b0_2.b_2 itemRebuilder = mediaItem.a();
                    if (addStreamKeys) {
                        itemRebuilder.b(streamKeys);
                    }
                    if (addLiveOffset) {
                        itemRebuilder.x = factory.f;
                    }
                    mediaItem = itemRebuilder.a();
                }
                // The DRM session manager is derived from the final, possibly rebuilt item, so it
                // must come after the rebuild.
                return new DashMediaSource(mediaItem, factory.b, parser, factory.a, factory.d,
                        factory.c.b(mediaItem), factory.e, factory.g);
            }
            case 1: {
                SsMediaSource.Factory factory = new SsMediaSource.Factory(dataSourceFactory);
                b0_2.b_2 itemBuilder = new b0_2.b_2();
                itemBuilder.b = uri;
                b0_2 mediaItem = itemBuilder.a();
                SsManifestParser manifestParser = new SsManifestParser();
                List streamKeys;
                // The same precedence applies as for DASH: item keys first, then factory.g.
                if (!mediaItem.b.e.isEmpty()) {
                    streamKeys = mediaItem.b.e;
                } else {
                    streamKeys = factory.g;
                }
                j_2.a_2 parser = !streamKeys.isEmpty() ? new u7.c_2<>(manifestParser, streamKeys) : manifestParser;
                if (mediaItem.b.e.isEmpty() && !streamKeys.isEmpty()) {
                    b0_2.b_2 itemRebuilder = mediaItem.a();
                    itemRebuilder.b(streamKeys);
                    mediaItem = itemRebuilder.a();
                }
                return new SsMediaSource(mediaItem, factory.b, parser, factory.a, factory.c,
                        factory.d.b(mediaItem), factory.e, factory.f);
            }
            case 2: {
                HlsMediaSource.Factory factory = new HlsMediaSource.Factory(dataSourceFactory);
                b0_2.b_2 itemBuilder = new b0_2.b_2();
                itemBuilder.b = uri;
                itemBuilder.c = "application/x-mpegURL";
                b0_2 mediaItem = itemBuilder.a();
                c8.a_2 defaultParserFactory = factory.c;
                d_2 playlistParserFactory = defaultParserFactory;
                List<StreamKey> streamKeys;
                if (mediaItem.b.e.isEmpty()) {
                    streamKeys = factory.i;
                } else {
                    streamKeys = mediaItem.b.e;
                }
                // The playlist parser factory is wrapped only when keys exist, and otherwise the
                // factory default is used unchanged.
                if (!streamKeys.isEmpty()) {
                    playlistParserFactory = new c8.b_2(defaultParserFactory, streamKeys);
                }
                if (mediaItem.b.e.isEmpty() && !streamKeys.isEmpty()) {
                    b0_2.b_2 itemRebuilder = mediaItem.a();
                    itemRebuilder.b(streamKeys);
                    mediaItem = itemRebuilder.a();
                }
                h_2 hlsDataSourceFactory = factory.a;
                b8.d_2 extractorFactory = factory.b;
                w7.c_2 compositeLoaderFactory = factory.e;
                // The DRM manager is taken from the rebuilt item, so it reflects any copied stream
                // keys.
                com.google.android.exoplayer2.drm.c_2 drmSessionManager = factory.f.b(mediaItem);
                g_2 loadErrorPolicy = factory.g;
                com.google.android.exoplayer2.source.hls.playlist.a_2 playlistTracker =
                        new com.google.android.exoplayer2.source.hls.playlist.a_2(factory.a, loadErrorPolicy,
                                playlistParserFactory);
                return new HlsMediaSource(mediaItem, hlsDataSourceFactory, extractorFactory, compositeLoaderFactory,
                        drmSessionManager, loadErrorPolicy, playlistTracker, factory.j, factory.h);
            }
            case 4: {
                f_2 extractorsFactory = new f_2();
                ab.c_2 extractorFactory = new ab.c_2(extractorsFactory, 14);
                com.google.android.exoplayer2.drm.a_2 drmProvider = new com.google.android.exoplayer2.drm.a_2();
                g_2 loadErrorPolicy = new g_2();
                b0_2.b_2 itemBuilder = new b0_2.b_2();
                itemBuilder.b = uri;
                b0_2 mediaItem = itemBuilder.a();
                com.google.android.exoplayer2.drm.c_2 drmSessionManager = drmProvider.b(mediaItem);
                return new n_2(
                        mediaItem,
                        dataSourceFactory,
                        extractorFactory,
                        drmSessionManager,
                        loadErrorPolicy,
                        1048576);
            }
            // Any type without a case above ends here.
            default: {
                throw new IllegalStateException("Unsupported type: " + uri);
            }
        }
    }

    /**
     * Only state changes and errors affect the UI, and every other callback is a no-op. host must
     * be a PlayerActivity, or the casts throw.
     */
    public final class PlayerEventListener implements v6.l0_2.b_2 {
        @Override
        public final void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            switch (playbackState) {
                // idle
                case 1:
                    ((PlayerActivity) host).setProgressVisible(false);
                    ((PlayerActivity) host).retryButton.setVisibility(View.VISIBLE);
                    break;
                // ready
                case 3: {
                    ((PlayerActivity) host).setProgressVisible(false);
                    PlayerActivity activity = (PlayerActivity) host;
                    // 3 and 1 are AudioManager.STREAM_MUSIC and AUDIOFOCUS_GAIN. Focus is
                    // requested on every entry into the ready state, including after each
                    // buffering pause.
                    activity.audioManager.requestAudioFocus(activity.audioFocusChangeListener, 3, 1);
                    break;
                }
                // buffering
                case 2:
                    ((PlayerActivity) host).setProgressVisible(true);
                    break;
                // ended
                case 4:
                    ((PlayerActivity) host).setProgressVisible(false);
                    ((PlayerActivity) host).controller.playNext();
                    break;
                default:
                    break;
            }
        }

        @Override
        public final void onPlayerError(PlaybackException error) {
            ((PlayerActivity) host).setProgressVisible(false);
            ((PlayerActivity) host).retryButton.setVisibility(View.VISIBLE);
        }

        @Override
        public final void onAvailableCommandsChanged(v6.l0_2.a_2 commands) {}

        @Override
        public final void onEvents(v6.l0_2 eventPlayer, v6.l0_2.c_2 events) {}

        @Override
        public final void onIsLoadingChanged(boolean isLoading) {}

        @Override
        public final void onIsPlayingChanged(boolean isPlaying) {}

        @Override
        public final void onLoadingChanged(boolean isLoading) {}

        @Override
        public final void onMediaItemTransition(b0_2 mediaItem, int reason) {}

        @Override
        public final void onMediaMetadataChanged(c0_2 mediaMetadata) {}

        @Override
        public final void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {}

        @Override
        public final void onPlaybackParametersChanged(k0_2 playbackParameters) {}

        @Override
        public final void onPlaybackStateChanged(int playbackState) {}

        @Override
        public final void onPlaybackSuppressionReasonChanged(int reason) {}

        @Override
        public final void onPlayerErrorChanged(PlaybackException error) {}

        @Override
        public final void onPositionDiscontinuity(int reason) {}

        @Override
        public final void onPositionDiscontinuity(v6.l0_2.e_2 oldPosition, v6.l0_2.e_2 newPosition, int reason) {}

        @Override
        public final void onRepeatModeChanged(int repeatMode) {}

        @Override
        public final void onSeekProcessed() {}

        @Override
        public final void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {}

        @Override
        public final void onStaticMetadataChanged(List metadataList) {}

        @Override
        public final void onTimelineChanged(w0_2 timeline, int reason) {}

        @Override
        public final void onTracksChanged(TrackGroupArray trackGroups, n8.d_2 trackSelections) {}
    }

    public final void playNext() {
        if(currentIndex < videoSource.videos.size() - 1) {
            if(getCurrentVideo() != null) {
                // The position is saved in whole seconds, so 95400 ms becomes 95.
                getCurrentVideo().position = player.getCurrentPosition() / 1000;
            }
            currentIndex++;
            mediaSource = createMediaSource(videoSource.videos.get(currentIndex), dataSourceFactory);
            player.e0(mediaSource, true);
            // Entries without a saved position start from the beginning.
            if (videoSource.videos.get(currentIndex).position != null) {
                seek(videoSource.videos.get(currentIndex).position, false);
            }
            // Reaching the last entry makes the same host call as the constructor does.
            if(currentIndex == videoSource.videos.size() - 1) {
                ((PlayerActivity) host).setNextEnabled(true);
            }
        }
    }

    public final void setMuted(boolean muted) {
        // Muting acts only when F is above zero, and unmuting only when F is exactly 0. Any other
        // call changes nothing and the host is not notified.
        if(player.F > 0 && muted) {
            player.k0(0);
            ((PlayerActivity) host).setMuted(true);
        } else if(!muted && player.F == 0) {
            player.k0(1);
            ((PlayerActivity) host).setMuted(false);
        }
    }

    public final void seek(long sec, boolean relative) {
        // In relative mode sec is not read, and the position always moves back 15000 ms.
        if(relative) {
            player.W(player.getCurrentPosition() - 15000);
        } else {
            // sec is in seconds, so 90 seeks to 90000 ms.
            player.W(sec * 1000);
        }
    }
}

/*
 * Shows the track the music service is on, with its queue, and drives playback only by sending
 * intents to MusicService. onCreate decides whether the given track must be started or only the
 * current one shown, fills the reorderable queue list from MusicHelper's store, and wires the
 * buttons and the seek bar. After that, the service's EventBus events call showTrack and
 * updatePlayState on the main thread, and progressUpdater polls the playing position once a second
 * between onResume and onPause. The static MusicService.currentTrack and instance are read
 * directly, so with no service running nothing moves.
 */
package com.brinevo.android.mymedia.musicplayer.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.musicplayer.services.MusicService;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.Locale;

import app.adapter.PlaylistAdapter;
import app.playlist.ReorderCallback;
import events.TrackChangedEvent;
import events.TrackStateChangedEvent;
import media.Track;
import music.MusicHelper;

/**
 * The now-playing screen. Extras: "track" (Gson JSON of a Track: it is played unless it is already
 * the current track) and "RESTART_PLAYER" (true: play it from the start even if it is current).
 */
public class TrackActivity extends AppCompatActivity {
    public static final String EXTRA_TRACK = "track";
    public static final String EXTRA_RESTART_PLAYER = "RESTART_PLAYER";

    /**
     * The track on screen; updateProgress moves the seek bar only while it equals the service's
     * current track.
     */
    public Track track;
    public boolean playing;
    public PlaylistAdapter queueAdapter;
    /**
     * Bound to the main looper so updateProgress runs on the UI thread and may touch views.
     */
    public final Handler progressHandler = new Handler(Looper.getMainLooper());
    /**
     * Reposts itself every 1000 ms; onResume starts it and onPause removes it, so it never runs
     * while the screen is hidden.
     */
    public final Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            progressHandler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_track);
        Intent intent = getIntent();
        String json = intent.getStringExtra(EXTRA_TRACK);
        // A missing extra gives null, which leads to the else branch below: the service's current
        // track is shown.
        Track given = json == null ? null : new Gson().fromJson(json, Track.class);
        boolean restart = intent.getBooleanExtra(EXTRA_RESTART_PLAYER, false);
        // Read before any play intent is sent, so this is the track that was loaded before this
        // screen asked for another.
        Track current = MusicService.currentTrack;
        RecyclerView queueList = findViewById(R.id.track_queue_list);
        queueList.setLayoutManager(new LinearLayoutManager(this));
        // The adapter gets its own copy of the stored queue; showTrack reloads it when the shown
        // track is not in it.
        queueAdapter = new PlaylistAdapter(this, MusicHelper.loadQueue(this));
        queueList.setAdapter(queueAdapter);
        // Attaches ReorderCallback's touch handling to the list rows.
        new ItemTouchHelper(new ReorderCallback(queueAdapter)).attachToRecyclerView(queueList);
        // Plays only when a track was given and it is new or a restart was asked. Example: opening
        // with the current track and no restart just shows it; with RESTART_PLAYER true the
        // service plays it again from 0.
        if (given != null && (restart || current == null || !given.equals(current))) {
            Intent play = new Intent(this, MusicService.class);
            play.setAction(MusicService.ACTION_PLAY_TRACK);
            // The JSON string is passed on unchanged, so the service parses its own Track.
            play.putExtra(MusicService.EXTRA_TRACK, json);
            startService(play);
            // Shown at once; the service's TrackChangedEvent will show it again when it arrives.
            showTrack(given);
        } else {
            showTrack(current);
        }
        // False when no service instance exists.
        updatePlayState(MusicService.isPlaying());

        // The buttons only send actions; the screen changes when the service posts its events
        // back.
        findViewById(R.id.previous_btn).setOnClickListener(v -> MusicHelper.sendIntent(this, MusicService.ACTION_PREVIOUS));
        findViewById(R.id.play_pause_btn).setOnClickListener(v -> MusicHelper.sendIntent(this, MusicService.ACTION_PLAYPAUSE));
        findViewById(R.id.next_btn).setOnClickListener(v -> MusicHelper.sendIntent(this, MusicService.ACTION_NEXT));
        ((SeekBar) findViewById(R.id.track_progressbar)).setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                ((TextView) findViewById(R.id.track_progress_current)).setText(formatSeconds(progress));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is sent only when the finger lifts, once per drag; the service
                // multiplies the seconds by 1000.
                Intent seek = new Intent(TrackActivity.this, MusicService.class);
                seek.setAction(MusicService.ACTION_SET_PROGRESS);
                seek.putExtra(MusicService.EXTRA_PROGRESS, seekBar.getProgress());
                startService(seek);
            }
        });
        // Registered from onCreate to onDestroy, so events posted while the screen is paused still
        // update its views.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // post, not postDelayed, so the bar is set right away on return.
        progressHandler.post(progressUpdater);
    }

    @Override
    protected void onPause() {
        super.onPause();
        progressHandler.removeCallbacks(progressUpdater);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackChanged(TrackChangedEvent event) {
        showTrack(event.track);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTrackStateChanged(TrackStateChangedEvent event) {
        updatePlayState(event.isPlaying);
    }

    /**
     * Records track, makes the adapter's list hold it, marks it current and fills the labels, seek
     * bar maximum and cover; null blanks the title and artist and sets the maximum to 0.
     */
    public void showTrack(Track track) {
        this.track = track;
        // Example: the service queued an outside track alone and saved that one-track queue;
        // contains fails, so the list is reloaded from the store.
        if (track != null && !queueAdapter.tracks.contains(track)) {
            queueAdapter.tracks.clear();
            queueAdapter.tracks.addAll(MusicHelper.loadQueue(this));
        }
        queueAdapter.setCurrent(track);
        TextView title = findViewById(R.id.track_title);
        TextView artist = findViewById(R.id.track_artist);
        SeekBar seekBar = findViewById(R.id.track_progressbar);
        if (track == null) {
            title.setText("");
            artist.setText("");
            seekBar.setMax(0);
            return;
        }
        title.setText(track.title);
        artist.setText(track.artist == null ? "" : track.artist);
        seekBar.setMax(track.duration);
        ((TextView) findViewById(R.id.track_progress_max)).setText(formatSeconds(track.duration));
        TrackCover.load(this, track, (ImageView) findViewById(R.id.track_image), findViewById(R.id.track_holder));
    }

    public void updatePlayState(boolean isPlaying) {
        this.playing = isPlaying;
        ((ImageView) findViewById(R.id.play_pause_btn)).setImageResource(
                isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }

    /**
     * Skipped when the service is not running or is on another track, such as just after a skip
     * before TrackChangedEvent arrives.
     */
    public void updateProgress() {
        MusicService service = MusicService.instance;
        if (service != null && track != null && track.equals(MusicService.currentTrack)) {
            ((SeekBar) findViewById(R.id.track_progressbar)).setProgress(service.getPosition() / 1000);
        }
    }

    /**
     * Minutes and two-digit seconds: 125 gives "2:05". Locale.ROOT keeps the digits ASCII whatever
     * the device language.
     */
    public static String formatSeconds(int seconds) {
        return String.format(Locale.ROOT, "%d:%02d", seconds / 60, seconds % 60);
    }
}

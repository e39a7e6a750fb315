/*
 * Exercises the music player end to end: a temporary folder of fake audio files is imported
 * through MusicHelper, and the intents the app sends to MusicService are delivered by hand through
 * one ServiceController. Each test then drives TrackActivity, the queue list, CurrentTrackBar or
 * the service directly and checks the service's static state (currentTrack, instance, isPlaying).
 * The saved queue and current-track preferences tie a destroyed service to the next one. Because
 * that static state outlives a test, tearDown destroys the service and clears currentTrack.
 */
package com.brinevo.android.mymedia.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;
import com.brinevo.android.mymedia.musicplayer.activities.TrackCover;
import com.brinevo.android.mymedia.musicplayer.services.MusicService;
import com.brinevo.android.mymedia.musicplayer.views.CurrentTrackBar;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.playlist.ReorderCallback;
import kotlin.Unit;
import media.Track;
import music.MusicHelper;

@RunWith(RobolectricTestRunner.class)
public class MediaMusicTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private Application app;
    private File folder;
    /**
     * Created on the first runStartedService call and reused after that, so every delivered intent
     * reaches the same service and its queue.
     */
    private ServiceController<MusicService> service;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        folder = tmp.newFolder("music");
        // The folder holds b.wav, A.wav, c.mp3 (WAV bytes under an mp3 name) and notes.txt. The
        // import yields three tracks in the order A, b, c, so the text file is skipped and the
        // case of the names does not affect the ordering.
        MediaAudioFiles.wav(folder, "b.wav");
        MediaAudioFiles.wav(folder, "A.wav");
        MediaAudioFiles.wav(folder, "c.mp3");
        new File(folder, "notes.txt").createNewFile();
    }

    @After
    public void tearDown() {
        if (service != null) {
            service.destroy();
        }
        // currentTrack is static, and leaving it set would carry one test's track into the next
        // test.
        MusicService.currentTrack = null;
    }

    private List<Track> importFolder() throws Exception {
        final List<Track> got = new ArrayList<>();
        // An activity that is built but not set up is enough to act as the context for the import.
        MusicHelper.importFolder(Robolectric.buildActivity(TrackActivity.class).get(), folder.getPath(), tracks -> {
            got.addAll((List<Track>) tracks);
            return Unit.INSTANCE;
        });
        // Blocks on an empty task given to MusicHelper.executor so the import work queued there
        // ahead of it has its turn before the collected list is returned.
        MusicHelper.executor.submit(() -> { }).get();
        return got;
    }

    /** Runs the intent the app last sent to MusicService. */
    private MusicService runStartedService() {
        // Takes the oldest start-service intent that has not yet been consumed, so each call
        // handles exactly one intent the app sent.
        Intent intent = shadowOf(app).getNextStartedService();
        if (service == null) {
            service = Robolectric.buildService(MusicService.class, intent).create();
        }
        // Flags 0 and start id 1, followed by idling the main looper, so that work the service
        // posts (player callbacks, UI updates) runs before the test checks the result.
        service.withIntent(intent).startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        return service.get();
    }

    @Test
    public void trackActivityPlaysTheTappedTrackOfItsFolder() throws Exception {
        List<Track> tracks = importFolder();
        // Index 1 is "b" in the sorted import.
        Track tapped = tracks.get(1);
        Intent intent = new Intent(app, TrackActivity.class)
                .putExtra("track", new Gson().toJson(tapped))
                .putExtra("RESTART_PLAYER", true);
        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class, intent).setup().get();

        runStartedService();
        assertTrue(MusicService.isPlaying());
        assertEquals(tapped.path, MusicService.currentTrack.path);
        assertEquals("b", ((TextView) activity.findViewById(R.id.track_title)).getText().toString());
        assertTrue(activity.playing);

        SeekBar seekBar = activity.findViewById(R.id.track_progressbar);
        seekBar.setMax(60);
        // With max 60 and progress 1, releasing the bar seeks to 1000 ms, so the bar counts whole
        // seconds.
        seekBar.setProgress(1);
        shadowOf(seekBar).getOnSeekBarChangeListener().onStopTrackingTouch(seekBar);
        runStartedService();
        assertEquals(1000, MusicService.instance.getPosition());

        // While playing, the service runs in the foreground with a notification titled after the
        // track.
        Notification playingNotification = shadowOf(service.get()).getLastForegroundNotification();
        assertEquals("b", playingNotification.extras.getString(Notification.EXTRA_TITLE));

        activity.findViewById(R.id.play_pause_btn).performClick();
        // Pausing leaves the foreground as well as stopping playback, and the activity's playing
        // flag follows that.
        runStartedService();
        assertFalse(MusicService.isPlaying());
        assertTrue(shadowOf(service.get()).isForegroundStopped());
        assertFalse(activity.playing);

        // Next moves from b to c and starts playing even though playback was paused.
        activity.findViewById(R.id.next_btn).performClick();
        runStartedService();
        assertEquals("c", ((TextView) activity.findViewById(R.id.track_title)).getText().toString());
        assertTrue(activity.playing);
    }

    @Test
    public void trackCoverComesThroughGlideWithItsPaletteColour() throws Exception {
        // A 32x32 solid red bitmap encoded as PNG bytes, which serves as the embedded cover art.
        Bitmap red = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.rgb(220, 20, 20));
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.PNG, 100, png);
        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class).setup().get();
        TrackCover.showCover(activity, png.toByteArray(),
                (ImageView) activity.findViewById(R.id.track_image), activity.findViewById(R.id.track_holder));
        View holder = activity.findViewById(R.id.track_holder);
        int fallback = activity.getResources().getColor(R.color.track_background);
        // Glide decodes off the main thread, so this polls up to 200 times at 20 ms (about four
        // seconds) until the holder's background leaves the fallback colour.
        for (int i = 0; i < 200 && ((ColorDrawable) holder.getBackground()).getColor() == fallback; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // The palette's quantised red of the cover.
        int colour = ((ColorDrawable) holder.getBackground()).getColor();
        // Loose bounds are used because the palette's colour need not be exactly rgb(220, 20, 20).
        assertTrue(Color.red(colour) > 200 && Color.green(colour) < 40 && Color.blue(colour) < 40);
    }

    @Test
    public void queueKeepsFolderOrderAndNextPreviousWrap() throws Exception {
        List<Track> tracks = importFolder();
        assertEquals(3, tracks.size());
        assertEquals("A", tracks.get(0).title);
        assertEquals("b", tracks.get(1).title);
        assertEquals("c", tracks.get(2).title);

        // INIT_QUEUE loads the imported folder as the queue and selects its first track, A.
        MusicHelper.sendIntent(app, MusicService.ACTION_INIT_QUEUE);
        MusicService musicService = runStartedService();
        assertEquals("A", MusicService.currentTrack.title);
        // Skip wraps at both ends: -1 from index 0 goes to c at index 2, and +1 from c goes back
        // to A.
        musicService.skip(-1);
        assertEquals("c", MusicService.currentTrack.title);
        musicService.skip(1);
        assertEquals("A", MusicService.currentTrack.title);
        // Playback starts from work posted on the main looper, so it is only visible after idling.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MusicService.isPlaying());

        // Another player takes the audio focus: the music pauses.
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The listener the service registered with its focus request receives a permanent loss,
        // which must pause playback.
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS);
        assertFalse(MusicService.isPlaying());
    }

    @Test
    public void draggingInTheQueueListReordersTheServiceQueue() throws Exception {
        List<Track> tracks = importFolder();
        Intent intent = new Intent(app, TrackActivity.class).putExtra("track", new Gson().toJson(tracks.get(0)));
        TrackActivity activity = Robolectric.buildActivity(TrackActivity.class, intent).setup().get();
        MusicService musicService = runStartedService();
        RecyclerView list = activity.findViewById(R.id.track_queue_list);
        // Measuring and laying out the list creates view holders, so positions 0 and 1 can be
        // looked up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());

        ReorderCallback callback = new ReorderCallback(activity.queueAdapter);
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // Moves the first row onto the second, and clearView then ends the drag. After that the
        // service queue reads b, A, c, and currentIndex has followed the playing track A to index
        // 1.
        assertTrue(callback.onMove(list, first, list.findViewHolderForAdapterPosition(1)));
        callback.clearView(list, first);
        assertEquals("b", musicService.queue.get(0).title);
        assertEquals("A", musicService.queue.get(1).title);
        assertEquals(1, musicService.currentIndex);
        // Skip works from the new order, so the next track after A at index 1 is c.
        musicService.skip(1);
        assertEquals("c", MusicService.currentTrack.title);
    }

    @Test
    public void initQueueRestoresTheSavedTrackWithoutPlaying() throws Exception {
        // The queue preferences start empty, so everything restored below comes from this test.
        assertTrue(MusicHelper.getQueuePreferences(app).getAll().isEmpty());
        List<Track> tracks = importFolder();
        // Saves c as the current track at position 300.
        MusicHelper.saveCurrent(app, tracks.get(2), 300);
        // The saved order changes: c comes first.
        MusicHelper.moveTrack(app, tracks, 2, 0);

        MusicHelper.sendIntent(app, MusicService.ACTION_INIT_QUEUE);
        MusicService musicService = runStartedService();
        // The assertions rely on moveTrack also reordering the given list, which makes tracks read
        // c, A, b like the restored queue.
        assertEquals(tracks, musicService.queue);
        assertEquals("c", musicService.queue.get(0).title);
        // c is now at index 0, so the saved track is restored as current at that index, paused at
        // 300.
        assertEquals(0, musicService.currentIndex);
        assertEquals(tracks.get(0).path, MusicService.currentTrack.path);
        assertFalse(MusicService.isPlaying());
        assertEquals(300, musicService.getPosition());

        // Destroying the service clears the static instance, yet the stored current item still
        // names c. That stored item is what lets the next service pick it up.
        service.destroy();
        service = null;
        assertNull(MusicService.instance);
        assertEquals(tracks.get(0).id, MusicHelper.getCurrentItem(app).trackId);

        // Play in a fresh service resumes the saved track.
        MusicHelper.sendIntent(app, MusicService.ACTION_PLAYPAUSE);
        runStartedService();
        assertEquals("c", MusicService.currentTrack.title);
        assertTrue(MusicService.isPlaying());
    }

    @Test
    public void currentTrackBarShowsTheTrackAndOpensTrackActivity() throws Exception {
        // A set-up activity acts as the host context for a bar that is created by hand.
        TrackActivity host = Robolectric.buildActivity(TrackActivity.class).setup().get();
        CurrentTrackBar bar = new CurrentTrackBar(host);
        // The bar stays hidden until it has a track and a state to show.
        assertEquals(View.GONE, bar.getVisibility());
        bar.refresh();
        // The label joins the title and the artist with a bullet, "Song • Band".
        bar.updateCurrentTrack(new Track(1, "Song", "Band", null, "/x.mp3", 0));
        bar.updateTrackState(true);
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("Song • Band", ((TextView) bar.findViewById(R.id.current_track_label)).getText().toString());

        // Tapping the bar opens TrackActivity, and its play/pause button sends ACTION_PLAYPAUSE to
        // MusicService instead of acting locally.
        bar.performClick();
        assertEquals(TrackActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        bar.findViewById(R.id.current_track_play_pause).performClick();
        assertEquals(MusicService.ACTION_PLAYPAUSE, shadowOf(app).getNextStartedService().getAction());
    }
}

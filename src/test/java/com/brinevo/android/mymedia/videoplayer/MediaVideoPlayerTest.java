/*
 * Exercises PlayerActivity with a VideoSource list passed in the intent. The first entry loads
 * into the controller's player. Retry, seek, mute, next and previous, subtitle, lock and back are
 * driven by clicks and checked through the controller's fields and view visibility. Other tests
 * cover choosing a subtitle, applying the quality dialog to the track selector, a plain view
 * intent, a missing saved position and a source with no videos. Every video is a tiny file that
 * fails to load, so only the player's state is checked, not its output.
 */
package com.brinevo.android.mymedia.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.videoplayer.activities.PlayerActivity;
import com.brinevo.android.mymedia.videoplayer.model.VideoSource;
import com.brinevo.android.mymedia.videoplayer.view.MyTrackSelectionView;
import com.google.android.exoplayer2.source.MergingMediaSource;

import app.cloud.dialog.DialogClickListener;
import player.DoubleTapSeekListener;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MediaVideoPlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Writes a few fixed bytes under the given name; the tests depend only on the file existing
     * and failing to load.
     */
    private String video(String name) throws Exception {
        File file = tmp.newFile(name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 8, 'n', 'o', 'p', 'e'});
        }
        return file.getAbsolutePath();
    }

    private PlayerActivity start(Intent intent) {
        return Robolectric.buildActivity(PlayerActivity.class, intent).setup().get();
    }

    /**
     * Idles the UI looper until the player's loading thread has reported back. The clock moves on
     * too, so that the player's own thread reaches its next scheduled step.
     */
    private void waitFor(View view) throws InterruptedException {
        // At most 300 rounds, each with 20 ms of looper time and 20 ms of real sleep, about six
        // seconds. On timeout it returns without failing, and the caller's next assert reports it.
        for (int i = 0; i < 300 && view.getVisibility() != View.VISIBLE; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    @Test
    public void playsTheVideoSourceAndItsControlsWork() throws Exception {
        String first = video("first.mp4");
        String second = video("second.mp4");
        // Two entries with no subtitles and a saved position of 0, starting at index 0, so next
        // and previous both have somewhere to go.
        VideoSource source = new VideoSource(Arrays.asList(
                new VideoSource.SingleVideo(first, null, 0L),
                new VideoSource.SingleVideo(second, null, 0L)), 0);
        PlayerActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("videoSource", source));

        // The URI is the absolute path exactly as given, parsed with no scheme added.
        assertEquals(Uri.parse(first), activity.controller.player.getCurrentMediaItem().playbackProperties.uri);
        assertTrue(activity.controller.player.getPlayWhenReady());

        // Robolectric has no decoder: the file fails to load and the retry button shows.
        waitFor(activity.retryButton);
        assertEquals(View.VISIBLE, activity.retryButton.getVisibility());
        activity.retryButton.performClick();
        // The click hides retry and shows the progress bar at once, before any reload result
        // arrives.
        assertEquals(View.GONE, activity.retryButton.getVisibility());
        assertEquals(View.VISIBLE, activity.progressBar.getVisibility());

        // A double tap on the right half moves 5 s on.
        DoubleTapSeekListener seeker = new DoubleTapSeekListener(activity.controller);
        // An x of width - 1 puts the tap at the right edge, so from position 0 the seek lands on
        // 5000 ms.
        seeker.onDoubleTap(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, activity.controller.width - 1, 10, 0));
        assertEquals(5000, activity.controller.player.getCurrentPosition());

        // Mute sets the volume to 0 and swaps in the unmute button; unmute restores 1.
        activity.muteButton.performClick();
        assertEquals(0f, activity.controller.player.getVolume(), 0f);
        assertEquals(View.VISIBLE, activity.unmuteButton.getVisibility());
        activity.unmuteButton.performClick();
        assertEquals(1f, activity.controller.player.getVolume(), 0f);

        // Moving on stores the first entry's 5000 ms position as 5 on its SingleVideo. It also
        // disables next, because there is no third entry.
        activity.nextButton.performClick();
        assertEquals(1, activity.controller.currentIndex);
        assertEquals(Uri.parse(second), activity.controller.player.getCurrentMediaItem().playbackProperties.uri);
        assertFalse(activity.nextButton.isEnabled());
        assertEquals(Long.valueOf(5), source.videos.get(0).position);
        // Previous reloads entry 0 and seeks to its stored position, so the player is back at 5000
        // ms.
        activity.prevButton.performClick();
        assertEquals(0, activity.controller.currentIndex);
        // The first video goes on where it was left.
        assertEquals(5000, activity.controller.player.getCurrentPosition());
        assertTrue(activity.nextButton.isEnabled());

        // This entry has no subtitles, so the button shows only a toast; with subtitles it opens
        // subtitleDialog instead.
        activity.subtitleButton.performClick();
        assertEquals("No subtitle", ShadowToast.getTextOfLatestToast());

        // While locked, back is ignored and the activity stays open; after unlocking, the back
        // button finishes it.
        activity.lockButton.performClick();
        assertEquals(View.VISIBLE, activity.unlockButton.getVisibility());
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.unlockButton.performClick();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void subtitleDialogAddsOrHidesTheSubtitle() throws Exception {
        String path = video("film.mp4");
        File srt = tmp.newFile("film.srt");
        VideoSource source = new VideoSource(Arrays.asList(new VideoSource.SingleVideo(path,
                Arrays.asList(new VideoSource.Subtitle("English", srt.toURI().toString())), 0L)), 0);
        PlayerActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("videoSource", source));

        activity.subtitleButton.performClick();
        assertTrue(activity.subtitleDialog.isShowing());
        // Opening the dialog pauses playback.
        assertFalse(activity.controller.player.getPlayWhenReady());
        RecyclerView rows = activity.subtitleDialog.findViewById(R.id.subtitle_recycler_view);
        // The dialog's list is measured and laid out by hand; without a layout pass
        // findViewHolderForAdapterPosition returns null, and row 0 could not be clicked.
        rows.measure(0, 0);
        rows.layout(0, 0, 500, 500);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Picking the English row merges a subtitle source with the video's source, closes the
        // dialog and shows the subtitle view.
        assertTrue(activity.controller.mediaSource instanceof MergingMediaSource);
        assertFalse(activity.subtitleDialog.isShowing());
        assertEquals(View.VISIBLE, activity.playerView.getSubtitleView().getVisibility());

        activity.subtitleButton.performClick();
        // The no-subtitle entry closes the dialog and hides the subtitle view.
        activity.subtitleDialog.findViewById(R.id.no_subtitle_text_view).performClick();
        assertFalse(activity.subtitleDialog.isShowing());
        assertEquals(View.GONE, activity.playerView.getSubtitleView().getVisibility());
    }

    @Test
    public void qualityDialogOkAppliesTheChoiceToTheTrackSelector() throws Exception {
        PlayerActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("videoSource", new VideoSource(Arrays.asList(
                        new VideoSource.SingleVideo(video("q.mp4"), null, 0L)), 0)));
        View dialog = LayoutInflater.from(activity).inflate(R.layout.exo_track_selection_dialog, null);
        MyTrackSelectionView selection = dialog.findViewById(R.id.exo_track_selection_view);
        // The view is inflated outside any dialog, so the test hands it the controller's track
        // selector and builds its rows itself.
        selection.trackSelector = activity.controller.trackSelector;
        selection.updateViews();
        // disableView followed by OK turns renderer 0 off; defaultView followed by OK turns it
        // back on.
        selection.onClick(selection.disableView);
        new DialogClickListener(selection, 9).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.controller.trackSelector.getParameters().getRendererDisabled(0));
        selection.onClick(selection.defaultView);
        new DialogClickListener(selection, 9).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertFalse(activity.controller.trackSelector.getParameters().getRendererDisabled(0));
    }

    @Test
    public void opensAViewIntentWithoutAction() throws Exception {
        String path = video("clip.mp4");
        PlayerActivity viewed = start(new Intent(Intent.ACTION_VIEW, Uri.parse("file://" + path)));
        assertEquals(Uri.parse("file://" + path), viewed.controller.player.getCurrentMediaItem().playbackProperties.uri);
        PlayerActivity noAction = start(new Intent().setData(Uri.parse("file://" + path)));
        assertEquals(Uri.parse(path), noAction.controller.player.getCurrentMediaItem().playbackProperties.uri);
    }

    @Test
    public void anEntryWithoutASavedPositionStartsAtTheBeginning() throws Exception {
        VideoSource source = new VideoSource(Arrays.asList(new VideoSource.SingleVideo(video("clip.mp4"), null, null)), 0);
        PlayerActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("videoSource", source));
        // A null saved position starts playback at 0 ms.
        assertEquals(0, activity.controller.player.getCurrentPosition());
    }

    @Test
    public void withoutAVideoListTheControlsDoNothingAndBackCloses() {
        // A null video list makes setup show the toast; the controls must then do nothing without
        // throwing, and back still finishes.
        PlayerActivity activity = start(new Intent(RuntimeEnvironment.getApplication(), PlayerActivity.class)
                .putExtra("videoSource", new VideoSource(null, 0)));
        assertEquals("can not play video", ShadowToast.getTextOfLatestToast());
        activity.muteButton.performClick();
        activity.nextButton.performClick();
        activity.prevButton.performClick();
        activity.backButton.performClick();
        assertTrue(activity.isFinishing());
    }
}

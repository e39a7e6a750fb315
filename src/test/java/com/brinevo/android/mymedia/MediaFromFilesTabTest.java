/*
 * Checks that tapping an audio file in the files tab starts playback and that the current-track
 * bar follows it. Two WAV files are written to the app's external Documents folder, the nav graph
 * is hosted in a bare activity, and the test waits until the files fragment lists them. The row
 * click records a started-for-result intent, which the test uses to build TrackActivity. The test
 * then finds the play request among the recorded started services and drives MusicService itself,
 * because Robolectric records startService calls instead of running them.
 * MusicService.currentTrack is static, so tearDown resets it.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.FilesTestSupport;
import com.brinevo.android.mymedia.musicplayer.MediaAudioFiles;
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;
import com.brinevo.android.mymedia.musicplayer.services.MusicService;
import com.brinevo.android.mymedia.musicplayer.views.CurrentTrackBar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.io.File;

import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;

@RunWith(RobolectricTestRunner.class)
public class MediaFromFilesTabTest {
    /**
     * Kept in a field so tearDown can destroy the service built by the test.
     */
    private ServiceController<MusicService> service;

    @After
    public void tearDown() {
        // Stays null when the test fails before the service is built, so there is nothing to
        // destroy.
        if (service != null) {
            service.destroy();
        }
        // The static track outlives this test instance, so it is cleared to keep the next test
        // from starting with this one's track.
        MusicService.currentTrack = null;
    }

    @Test
    public void audioTappedInTheFilesTabPlaysAndTheBarFollows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FilesTestSupport.resetFileProvider();
        File docs = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        docs.mkdirs();
        MediaAudioFiles.wav(docs, "first.wav");
        MediaAudioFiles.wav(docs, "second.wav");

        // A plain AppCompatActivity hosts the nav graph, so only the fragments under test are
        // created.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NavHostFragment.create(R.xml.other_nav_graph)).commitNow();
        FilesTestSupport.await(() -> files(activity) != null && files(activity).getView() != null);
        GeneralFilesFragment fragment = files(activity);
        MyRecyclerView list = fragment.requireView().findViewById(R.id.items_list);
        // The listing loads asynchronously, so the test waits until the row it is about to click
        // exists.
        FilesTestSupport.await(() -> list.getAdapter() != null && FilesTestSupport.shownNames(list).contains("second.wav"));
        CurrentTrackBar bar = fragment.requireView().findViewById(R.id.current_track_bar);
        // Nothing is playing yet, so the bar must start hidden.
        assertEquals(View.GONE, bar.getVisibility());

        FilesTestSupport.row(list, "second.wav").performClick();
        // TrackActivity is started for a result and only recorded, so it is built here from the
        // recorded intent.
        FilesTestSupport.await(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent player = shadowOf(activity).getNextStartedActivityForResult().intent;
        TrackActivity track = Robolectric.buildActivity(TrackActivity.class, player).setup().get();

        Intent play = shadowOf(app).getNextStartedService();
        // Other services may be recorded before the play request, so they are skipped until the
        // ACTION_PLAY_TRACK intent is reached.
        while (!MusicService.ACTION_PLAY_TRACK.equals(play.getAction())) {
            play = shadowOf(app).getNextStartedService();
        }
        // Flags 0 and start id 1 describe a plain first start of the service.
        service = Robolectric.buildService(MusicService.class, play).create().startCommand(0, 1);
        // Idling the main looper delivers what the service posted, so the activity and the bar are
        // updated before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(MusicService.isPlaying());
        assertEquals("second", ((TextView) track.findViewById(R.id.track_title)).getText().toString());
        // A queue size of 2 matches the two files in the folder, not just the tapped one.
        assertEquals(2, service.get().queue.size());
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals("second", ((TextView) bar.findViewById(R.id.current_track_label)).getText().toString());
        assertTrue(bar.playing);
    }

    /**
     * The files fragment is a child of the NavHostFragment, so each top-level fragment's children
     * are searched. The method returns null until the fragment is added, and the await loop above
     * relies on that.
     */
    private static GeneralFilesFragment files(AppCompatActivity activity) {
        for (Fragment host : activity.getSupportFragmentManager().getFragments()) {
            for (Fragment child : host.getChildFragmentManager().getFragments()) {
                if (child instanceof GeneralFilesFragment) {
                    return (GeneralFilesFragment) child;
                }
            }
        }
        return null;
    }
}

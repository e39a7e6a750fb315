/*
 * Exercises the app's handling of DownloadManager's completion broadcast. finished writes a file
 * into the app's documents folder, starts a DownloadTask for it and marks the shadow request done
 * with chosen byte counts. complete sends the broadcast and idles the main looper so receivers
 * run. The test class registers itself on the default EventBus and collects every posted FilePath,
 * which shows whether a rename happened. One test hosts the files tab through its navigation graph
 * to watch the renamed file appear, and the other checks the cases left alone through the last
 * analytics event name.
 */
package com.brinevo.android.mymedia.download.classes;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.GeneralFilesFragment;
import com.brinevo.android.mymedia.filemanager.FilesTestSupport;
import com.google.firebase.analytics.FirebaseAnalytics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import app.download.DownloadTask;
import app.download.FilePath;

/**
 * On DOWNLOAD_COMPLETE the finished "x-download.ext" gets a free name "x.ext", FilePath is
 * posted and the files tab shows it.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloadCompleteReceiverTest {
    private Application app;
    private DownloadManager manager;
    private File folder;
    public final List<String> posted = new ArrayList<>();

    /**
     * EventBus finds this method through the annotation once setUp registers the test, and it
     * records the path of each renamed file.
     */
    @Subscribe
    public void onFilePath(FilePath path) {
        posted.add(path.filePath);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        DownloadTask.manager = manager;
        folder = app.getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS);
        // The default bus outlives the test instance, so the registration is undone in tearDown.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    /** A download as DownloadEnqueuer starts it, finished by DownloadManager with size bytes of total. */
    private long finished(String mediaId, String fileName, long size, long total) throws Exception {
        // The shadow performs no transfer, so the file DownloadManager would have left is written
        // here first, with size zero bytes.
        Files.write(new File(folder, fileName).toPath(), new byte[(int) size]);
        DownloadTask task = new DownloadTask(app);
        task.mediaId = mediaId;
        task.url = "http://127.0.0.1:8080/files/" + fileName;
        task.destinationDir = folder.getPath() + "/";
        task.fileName = fileName;
        task.startDownload();
        // Status, bytes so far and total are set on the request the receiver will query; a size
        // below the total makes the download incomplete.
        shadowOf(shadowOf(manager).getRequest(task.downloadId)).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        shadowOf(shadowOf(manager).getRequest(task.downloadId)).setBytesSoFar(size);
        shadowOf(shadowOf(manager).getRequest(task.downloadId)).setTotalSize(total);
        // This id is what the completion broadcast carries; the first download in a test gets 0.
        return task.downloadId;
    }

    /** What Android sends when a download ends. */
    private void complete(Intent intent) {
        app.sendBroadcast(intent);
        // Idling the main looper delivers the broadcast to registered receivers; before that
        // nothing has run.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Intent downloadComplete(long id) {
        return new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id);
    }

    private static String lastEvent() {
        List<String> events = FirebaseAnalytics.getInstance(null).loggedEvents;
        return events.get(events.size() - 1);
    }

    @Test
    public void renamesTheFinishedFileToAFreeNameAndTheFilesTabShowsIt() throws Exception {
        FilesTestSupport.resetFileProvider();
        // A one-byte song.mp3 already exists, so dropping -download gives a taken name and the
        // next free one, song1.mp3, is expected.
        Files.write(new File(folder, "song.mp3").toPath(), new byte[1]);
        // 4 of 4 bytes, a complete download.
        long id = finished("m1", "song-download.mp3", 4, 4);
        // The files tab as MainActivity hosts it, on the documents folder the downloads go to.
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NavHostFragment.create(R.xml.other_nav_graph)).commitNow();
        Fragment host = activity.getSupportFragmentManager().getFragments().get(0);
        // NavHostFragment adds its start destination as a child fragment; await waits until that
        // child exists.
        FilesTestSupport.await(() -> host.getChildFragmentManager().getFragments().size() > 0);
        GeneralFilesFragment files = (GeneralFilesFragment) host.getChildFragmentManager().getFragments().get(0);
        // The list hides a download in progress ("-download" names).
        FilesTestSupport.await(() -> files.getView() != null && shown(files).contains("song.mp3"));
        assertEquals(List.of("song.mp3"), shown(files));

        complete(downloadComplete(id));

        File renamed = new File(folder, "song1.mp3");
        // Exactly one FilePath carrying the new path, with the -download file gone, shows the file
        // was renamed rather than copied.
        assertEquals(List.of(renamed.getPath()), posted);
        assertTrue(renamed.exists());
        assertFalse(new File(folder, "song-download.mp3").exists());
        FilesTestSupport.await(() -> shown(files).contains("song1.mp3"));
        assertTrue(shown(files).contains("song1.mp3"));
    }

    private static List<String> shown(GeneralFilesFragment files) {
        return FilesTestSupport.shownNames(files.requireView().findViewById(R.id.items_list));
    }

    @Test
    public void leavesIncompleteUnnamedAndEscapingFiles_andIgnoresAMissingId() throws Exception {
        // 2 of 4 bytes: an incomplete download, expected to be logged as not normalized and left
        // unrenamed.
        long first = finished("m2", "part-download.mp3", 2, 4);
        complete(downloadComplete(first));
        assertEquals("Not_Normalized_Fetched_File", lastEvent());

        // Without the download id extra nothing happens, even though the first download has id 0.
        assertEquals(0L, first);
        // Comparing the event count before and after shows whether anything ran for the broadcast
        // without an id.
        int logged = FirebaseAnalytics.getInstance(null).loggedEvents.size();
        complete(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        assertEquals(logged, FirebaseAnalytics.getInstance(null).loggedEvents.size());

        // A name with no extension is logged as a problem name and is not renamed, since nothing
        // is posted for it.
        complete(downloadComplete(finished("m3", "noextension-download", 4, 4)));
        assertEquals("Problematic_Fetched_File_Name", lastEvent());

        // Decoding "%2F.." would climb out of the folder: the file keeps its name.
        complete(downloadComplete(finished("m4", "a%2F..%2F..%2Fb-download.txt", 4, 4)));
        assertEquals("Problematic_Fetched_File_Name", lastEvent());
        assertTrue(new File(folder, "a%2F..%2F..%2Fb-download.txt").exists());
        // No FilePath was posted in any of these cases, so none of the files was renamed.
        assertEquals(List.of(), posted);
    }
}

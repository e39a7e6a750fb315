/*
 * Tests DownloadTask's rules against Robolectric's shadow DownloadManager, which is put in the
 * static DownloadTask.manager field before each test. startDownload checks the URL and refuses a
 * second running download for the same media id. It then enqueues a request with the cookie header
 * and destination and records the link that findMediaId reads back. infoFromCursor turns a
 * DownloadManager query row into a DownloadInfo, notifyListener works out speed, and startMonitor
 * starts a polling thread registered in DownloadRegistry until DownloadUtils.release ends it.
 */
package app.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.util.Pair;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;

import java.util.ArrayList;
import java.util.List;

import app.media.DownloadInfo;
import download.DownloadStatus;
import download.ErrorCode;
import listener.DownloadTaskListener;
import util.DownloadRegistry;
import util.DownloadUtils;

/** The rules under the web downloads: the request, the record, status and progress maths, the monitor. */
@RunWith(RobolectricTestRunner.class)
public class DownloadTaskTest {
    private Application app;
    private DownloadManager manager;

    /** Records what a task reports. */
    static final class Recorder implements DownloadTaskListener {
        final List<String> calls = new ArrayList<>();
        volatile float speed;

        public void onCompleted(DownloadInfo info) { calls.add("completed"); }
        public void onPaused(ErrorCode reason, DownloadInfo info) { calls.add("paused " + reason); }
        public void onPending(DownloadInfo info) { calls.add("pending"); }
        public void onError(ErrorCode reason, DownloadInfo info) { calls.add("error " + reason); }
        public void onCanceled(DownloadInfo info) { calls.add("canceled"); }
        public void onProgress(long total, long soFar, float speed, DownloadInfo info) {
            this.speed = speed;
            calls.add("progress " + soFar + "/" + total);
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // A static field, so every DownloadTask built in the test, including ones made inside
        // cancel, uses this shadow manager.
        DownloadTask.manager = manager;
    }

    /**
     * Only the media id and URL vary; MIME type, cookie, folder and file name are fixed so
     * requests can be checked against them.
     */
    private DownloadTask task(String mediaId, String url) {
        DownloadTask task = new DownloadTask(app);
        task.mediaId = mediaId;
        task.url = url;
        task.mimeType = "audio/mpeg";
        task.cookie = "session=42";
        task.destinationDir = "/sdcard/Documents/";
        task.fileName = "song-download.mp3";
        return task;
    }

    private ShadowDownloadManager.ShadowRequest request(long id) {
        return shadowOf(shadowOf(manager).getRequest(id));
    }

    @Test
    public void enqueuesTheRequestAndRecordsIt_andCancelsTheFirstId() {
        DownloadTask task = task("m1", "http://127.0.0.1:8080/files/song.mp3");
        task.startDownload();

        // DownloadManager's first id is 0; the task keeps it (the sentinel is -1).
        assertEquals(0L, task.downloadId);
        ShadowDownloadManager.ShadowRequest request = request(0);
        assertEquals("http://127.0.0.1:8080/files/song.mp3", request.getUri().toString());
        assertEquals("audio/mpeg", request.getMimeType().toString());
        // The destination is the folder and file name joined as a file URI.
        assertEquals("file:///sdcard/Documents/song-download.mp3", request.getDestination().toString());
        assertTrue(request.getRequestHeaders().contains(new Pair<>("Cookie", "session=42")));
        assertEquals("m1", DownloadTask.findMediaId(0L, app));

        // Cancelling id 0 removes the system download and the record.
        new DownloadTask(app).cancel("m1");
        assertEquals(0, shadowOf(manager).getRequestCount());
        assertNull(DownloadTask.findMediaId(0L, app));
    }

    @Test
    public void refusesAnInvalidUrlAndADownloadInProgress() {
        Recorder recorder = new Recorder();
        // An address that is not a URL: nothing is enqueued, and the listener gets URL_NOT_VALID.
        DownloadTask bad = task("m2", "not a url");
        bad.listener = recorder;
        bad.startDownload();
        assertEquals(0, shadowOf(manager).getRequestCount());

        task("m3", "http://127.0.0.1:8080/files/a.mp3").startDownload();
        // Marking the first request running makes a second start for the same media id report
        // DOWNLOAD_IN_PROGRESS instead of enqueuing again.
        request(0).setStatus(DownloadManager.STATUS_RUNNING);
        DownloadTask again = task("m3", "http://127.0.0.1:8080/files/a.mp3");
        again.listener = recorder;
        again.startDownload();
        assertEquals(1, shadowOf(manager).getRequestCount());
        assertEquals(List.of("error URL_NOT_VALID", "error DOWNLOAD_IN_PROGRESS"), recorder.calls);
        // Releases m3 through DownloadUtils, the same call that ends a monitor in the last test.
        DownloadUtils.release("m3");
    }

    @Test
    public void statusAndProgressFromTheCursor_beyondTwoGigabytes() {
        task("m4", "http://127.0.0.1:8080/files/big.iso").startDownload();
        request(0).setStatus(DownloadManager.STATUS_RUNNING);
        // Sizes above Integer.MAX_VALUE must be read as longs; 3,000,000,000 / 4,000,000,000 gives
        // 75%.
        request(0).setBytesSoFar(3_000_000_000L);
        request(0).setTotalSize(4_000_000_000L);
        DownloadInfo info = fromCursor(0);
        assertEquals(DownloadStatus.RUNNING, info.status);
        assertEquals(3_000_000_000L, info.bytesSoFar);
        assertEquals(4_000_000_000L, info.totalSize);
        assertEquals(75, info.progress);
        assertEquals("m4", info.mediaId);

        // A finished download whose file is gone counts as canceled; an unknown size gives 0 %.
        request(0).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        request(0).setTotalSize(-1L);
        info = fromCursor(0);
        assertEquals(DownloadStatus.CANCELED, info.status);
        assertEquals(0, info.progress);
    }

    private DownloadInfo fromCursor(long id) {
        // The query is filtered to one id, and try-with-resources closes the cursor once the row
        // has been converted.
        try (Cursor cursor = manager.query(new DownloadManager.Query().setFilterById(id))) {
            // infoFromCursor reads the row the cursor is on, so it must first be moved to the only
            // row.
            cursor.moveToFirst();
            return DownloadTask.infoFromCursor(app, cursor);
        }
    }

    @Test
    public void speedAndRemainingTime() {
        DownloadTask task = new DownloadTask(app);
        Recorder recorder = new Recorder();
        task.listener = recorder;
        task.status = DownloadStatus.RUNNING;
        task.totalSize = 1_000_000L;
        task.bytesSoFar = 50_000L;
        // Sets the last speed sample 500 ms back, so 50,000 bytes over that time gives the speed
        // checked below.
        task.lastSpeedTime = System.currentTimeMillis() - 500L;
        DownloadTask.notifyListener(task, new boolean[]{true});
        // 50,000 bytes in about half a second: about 100,000 bytes a second.
        assertTrue(String.valueOf(recorder.speed), recorder.speed > 80_000f && recorder.speed <= 100_000f);
        assertEquals("progress 50000/1000000", recorder.calls.get(0));
    }

    @Test
    public void theMonitorPollsOnceASecondAndStopsWhenReleased() throws Exception {
        DownloadTask task = task("m5", "http://127.0.0.1:8080/files/a.mp3");
        task.startDownload();
        request(0).setStatus(DownloadManager.STATUS_RUNNING);
        Recorder recorder = new Recorder();
        task.listener = recorder;
        task.startMonitor();
        // threads and mediaIds are kept in parallel, so the monitor's index in mediaIds finds its
        // thread.
        Thread monitor = DownloadRegistry.threads.get(DownloadRegistry.mediaIds.indexOf("m5"));
        Thread.sleep(1500L);
        int polls = recorder.calls.size();
        // A poll once a second gives one or two reports in 1.5 seconds; three allows for an
        // immediate first poll.
        assertTrue("polls: " + polls, polls >= 1 && polls <= 3);

        DownloadUtils.release("m5");
        // Waits up to 2 seconds, since the thread may be between polls when it is released.
        monitor.join(2000L);
        assertTrue(!monitor.isAlive() && !DownloadRegistry.mediaIds.contains("m5"));
    }
}

/*
 * Checks the download list screen against Robolectric's DownloadManager shadow. Three downloads
 * are enqueued through DownloadTask so the app keeps records of them, one system download is added
 * that it has no record of, and then their statuses are set by hand. Starting the activity filters
 * the list, and the test then sleeps through two polling rounds to see progress, speed and time
 * left. Last, it cancels a row and fires the menu items. DownloadTask.manager must be the same
 * manager the shadow controls before anything is enqueued.
 */
package com.brinevo.android.mymedia.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDownloadManager;

import app.download.DownloadTask;

/** The list of unfinished web downloads, with progress, speed and time left, cancel and the menu. */
@RunWith(RobolectricTestRunner.class)
public class DownloadListActivityTest {

    /**
     * Each call stores a record under mediaId and submits one request; requests get ids in call
     * order, so one, two and three become requests 0, 1 and 2.
     */
    private static void enqueue(Application app, String mediaId, String name) {
        DownloadTask task = new DownloadTask(app);
        task.mediaId = mediaId;
        task.url = "http://127.0.0.1:8080/files/" + name + ".mp3";
        task.destinationDir = "/sdcard/Documents/";
        task.fileName = name + "-download.mp3";
        task.startDownload();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void listsRunningAndPausedDownloads_updatesProgress_cancels_andShares() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        DownloadManager manager = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        // Set before enqueueing, so DownloadTask submits to the shadowed manager whose requests
        // the test edits.
        DownloadTask.manager = manager;
        enqueue(app, "a", "one");
        enqueue(app, "b", "two");
        enqueue(app, "c", "three");
        // A system download the app has no record of (Robolectric's cursor needs its local URI set).
        manager.enqueue(new DownloadManager.Request(Uri.parse("http://127.0.0.1:8080/files/other.mp3"))
                .setDestinationUri(Uri.parse("file:///sdcard/Download/other.mp3")));
        ShadowDownloadManager.ShadowRequest one = shadowOf(shadowOf(manager).getRequest(0));
        one.setStatus(DownloadManager.STATUS_RUNNING);
        one.setTotalSize(1000L);
        one.setBytesSoFar(500L);
        shadowOf(shadowOf(manager).getRequest(1)).setStatus(DownloadManager.STATUS_PAUSED);
        // The successful download is expected to be left out of the list; the running one starts
        // at 500 of 1000 bytes.
        shadowOf(shadowOf(manager).getRequest(2)).setStatus(DownloadManager.STATUS_SUCCESSFUL);

        ActivityController<DownloadListActivity> controller = Robolectric.buildActivity(DownloadListActivity.class).setup();
        DownloadListActivity activity = controller.get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Only the running and the paused one are listed; the unknown system download is removed.
        assertEquals(2, list.getAdapter().getItemCount());
        // Four requests went in and three remain, so exactly one was removed, while the successful
        // one stays with the manager.
        assertEquals(3, shadowOf(manager).getRequestCount());

        // The monitors poll once a second; the second poll of the running one measures a speed.
        Thread.sleep(300L);
        one.setBytesSoFar(750L);
        Thread.sleep(1200L);
        // Runs the row updates the monitors posted to the main looper.
        shadowOf(Looper.getMainLooper()).idle();
        // Exact measure specs give the list a real size, so both rows are laid out and getChildAt
        // returns them.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("one.mp3", text(row, R.id.titleTextView));
        assertEquals("Downloading", text(row, R.id.status_TextView));
        assertEquals("75%", text(row, R.id.progress_TextView));
        assertTrue(text(row, R.id.downloadSpeedTextView), text(row, R.id.downloadSpeedTextView).endsWith("/s"));
        // With 250 of 1000 bytes left at roughly 250 bytes per second, the time left is a few
        // seconds, hence a pattern rather than an exact value.
        assertTrue(text(row, R.id.remaining_TextView), text(row, R.id.remaining_TextView).matches("00:0\\d left"));
        assertEquals("Paused", text(list.getChildAt(1), R.id.status_TextView));

        // Cancel removes the system download, its record and the row.
        row.findViewById(R.id.download_cancel_button).performClick();
        assertEquals(1, list.getAdapter().getItemCount());
        // The cancelled row was request 0, so both the request and the record whose download id is
        // 0 must be gone.
        assertNull(shadowOf(manager).getRequest(0));
        assertNull(DownloadTask.findMediaId(0L, app));

        assertTrue(shadowOf(activity).clickMenuItem(R.id.downloads_share));
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        // The last logged parameter bundle carries the source of the share action.
        java.util.List<android.os.Bundle> logged = com.google.firebase.analytics.FirebaseAnalytics.getInstance(null).loggedParams;
        assertEquals("Downloads Share", logged.get(logged.size() - 1).getString("source"));
        assertTrue(shadowOf(activity).clickMenuItem(R.id.downloads_rate_app));

        // Drives the activity through pause, stop and destroy so its lifecycle callbacks run
        // before the test ends.
        activity.finish();
        controller.pause().stop().destroy();
    }
}

/*
 * Drives the cloud browser fragment end to end against local servers. A file row is tapped, two
 * confirmation dialogs are accepted, and the test checks that the download list activity starts
 * and that the saved bytes match the served file. setUp builds a fresh CloudStandIns, which writes
 * the file tree and points the app's preferences at the servers, and tearDown stops those servers.
 * waitFor bridges the background download threads and the Robolectric main looper. The second test
 * throttles the Drive server so a download halts part-way and its progress row can be checked.
 */
package com.brinevo.android.mymedia.cloud.ui;

import static com.brinevo.android.mymedia.cloud.ui.CloudStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.cloud.ui.CloudProviderFragment;

import com.axmobileapps.boltbrowser.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CloudDownloadTest {
    /**
     * A new instance per test, so every case starts from the same file tree and freshly started
     * servers.
     */
    private CloudStandIns standIns;

    @Before
    public void setUp() throws Exception {
        standIns = new CloudStandIns();
    }

    @After
    public void tearDown() {
        standIns.stop();
    }

    /** Taps a file, confirms the download and the file name; returns the saved file. */
    static File download(CloudProviderFragment fragment, String name) {
        CloudBrowseTest.tap(fragment, name);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling after each click lets the next dialog be created before getLatestDialog is read;
        // without it the second click would land on the first dialog again.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // The saved file is expected under the name shown in the listing, in the folder
        // getDirectoryForPath(null) returns.
        return new File(fragment.fileSystemService.getDirectoryForPath(null), name);
    }

    /**
     * Returns an empty string while the file is missing or unreadable, so waitFor can poll it
     * before the download has written anything instead of throwing on the first try.
     */
    static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    @Test
    public void dropboxFileDownloadsIntoTheAppAndOpensTheDownloads() {
        CloudStandIns.linkDropbox();
        CloudProviderFragment fragment = CloudBrowseTest.open(0);
        // Accepting either three or four rows keeps the wait from depending on exactly which root
        // entries the provider lists.
        waitFor("listing", () -> fragment.items.size() == 4 || fragment.items.size() == 3);
        File saved = download(fragment, "notes.txt");
        Intent next = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        assertEquals(CloudDownloadListActivity.class.getName(), next.getComponent().getClassName());
        // An empty task list together with the full expected text means the downloader has both
        // finished and written the whole file.
        waitFor("download", () -> fragment.cloudDownloader.tasks.isEmpty() && "cloud notes".equals(read(saved)));
    }

    @Test
    public void driveDownloadShowsLiveProgressInTheDownloadList() throws Exception {
        // Three MiB of a repeating 0 to 255 byte pattern; with one MiB released per permit, the
        // first permit yields 1/3 of the file, which the row shows as 33%.
        byte[] big = new byte[3 * 1024 * 1024];
        for (int i = 0; i < big.length; i++) big[i] = (byte) i;
        Files.write(new File(standIns.root, "movie.bin").toPath(), big);
        // The server sends the first MiB, then waits until the list has shown the progress.
        standIns.drive.mediaPermits = new java.util.concurrent.Semaphore(1);
        CloudBrowseTest.signInGoogle();
        CloudProviderFragment fragment = CloudBrowseTest.open(1);
        waitFor("listing", () -> CloudBrowseTest.names(fragment).contains("movie.bin"));
        File saved = download(fragment, "movie.bin");

        Intent next = shadowOf(fragment.requireActivity()).getNextStartedActivity();
        // The list activity is built from the intent the fragment started, so it receives the same
        // extras the app passed.
        CloudDownloadListActivity list = Robolectric.buildActivity(CloudDownloadListActivity.class, next).setup().get();
        RecyclerView rows = list.findViewById(R.id.recyclerView);
        waitFor("progress row", () -> {
            // Robolectric does no layout on its own; measuring and laying out on every poll makes
            // the RecyclerView bind row 0 so its view holder can be found.
            rows.measure(0, 0);
            rows.layout(0, 0, 1000, 2000);
            RecyclerView.ViewHolder row = rows.findViewHolderForAdapterPosition(0);
            // A running download shows a percentage between 0 and 100 and its speed.
            return row != null && ((TextView) row.itemView.findViewById(R.id.progress_TextView)).getText().toString().equals("33%")
                    && ((TextView) row.itemView.findViewById(R.id.downloadSpeedTextView)).getText().toString().endsWith("/s");
        });
        TextView title = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.titleTextView);
        assertEquals("movie.bin", title.getText().toString());
        // Ten permits cover the remaining two MiB with room to spare, so the server never blocks
        // again and the transfer can finish.
        standIns.drive.mediaPermits.release(10);
        // A finished download drops out of the list, so zero rows means the transfer is complete.
        waitFor("download done", () -> list.cloudDownloadAdapter.getItemCount() == 0);
        // Menu items are fired directly: share must start a chooser, and both items must report
        // that they were handled.
        assertTrue(list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.downloads_share)));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(list).getNextStartedActivity().getAction());
        assertTrue(list.onOptionsItemSelected(new org.robolectric.fakes.RoboMenuItem(R.id.downloads_rate_app)));
        // Checking the length first gives a clear failure for a short file before the full byte
        // comparison runs.
        assertEquals(big.length, saved.length());
        assertTrue(java.util.Arrays.equals(big, Files.readAllBytes(saved.toPath())));
    }
}

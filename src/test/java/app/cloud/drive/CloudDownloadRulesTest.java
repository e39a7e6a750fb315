/*
 * Checks the cloud download path under Robolectric. DownloadProgressLambda and CompletionLambda
 * look up a DownloadTask in CloudDownloader.tasks by its local path, so each test adds the task
 * before invoking them. Progress reaches the task's listener through the main looper at most once
 * a second, and completion removes the task from the list. The adapter test binds rows and checks
 * percent and remaining-time formatting from DownloadUtils. The last test runs a real Google
 * provider download against the CloudStandIns server, waiting until the downloader's task list is
 * empty.
 */
package app.cloud.drive;

import static com.brinevo.android.mymedia.cloud.ui.CloudStandIns.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.cloud.ui.CloudDownloadAdapter;
import app.cloud.ui.CloudDownloadViewHolder;
import app.cloud.ui.NoOpLongPairAction;

import com.brinevo.android.mymedia.cloud.ui.CloudStandIns;

import formatting.DownloadUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

@RunWith(RobolectricTestRunner.class)
public class CloudDownloadRulesTest {

    /**
     * Builds a downloader with both providers on the Robolectric application; the first test only
     * uses its task list.
     */
    private static CloudDownloader downloader() {
        return new CloudDownloader(new DropboxCloudProvider(RuntimeEnvironment.getApplication()),
                new GoogleCloudProvider(RuntimeEnvironment.getApplication()));
    }

    @Test
    public void progressIsThrottledToOncePerSecondAndKeepsTheFirstTotal() {
        CloudDownloader downloader = downloader();
        DownloadTask task = new DownloadTask("a.bin", "/local/a.bin");
        List<Long> seen = new ArrayList<>();
        task.listener = new DownloadListener() {
            public void onProgress(DownloadTask t) { seen.add(t.bytesDownloaded); }
            public void onComplete(DownloadTask t) { seen.add(-1L); }
        };
        // Both lambdas find their task by the local path, so it must be in the list before they
        // are invoked.
        downloader.tasks.add(task);
        DownloadProgressLambda progress = new DownloadProgressLambda(downloader, "/local/a.bin", NoOpLongPairAction.INSTANCE);
        // 10 of 100 bytes, then 20 of 500 bytes within the same second.
        progress.invoke(10L, 100L);
        progress.invoke(20L, 500L);
        shadowOf(Looper.getMainLooper()).idle();
        // One notification for the two quick updates; the listener reads the task as it is then.
        assertEquals(Arrays.asList(20L), seen);
        assertEquals(20L, task.bytesDownloaded);
        // The second call reported a total of 500, but the task keeps the first total of 100.
        assertEquals(Long.valueOf(100L), task.totalBytes);

        // Moving the last notification more than 1000 ms into the past lets the next update
        // through the throttle.
        task.lastProgressAt = System.currentTimeMillis() - 1001;
        progress.invoke(30L, 100L);
        // Success ends the task: the listener's onComplete records -1, and the task leaves the
        // list.
        new CompletionLambda(downloader, "/local/a.bin", null).invoke(DownloadResult.Success.INSTANCE);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(20L, 30L, -1L), seen);
        assertTrue(downloader.tasks.isEmpty());
        // findTask throws NoSuchElementException instead of returning null when no task has the
        // path.
        try {
            CloudDownloader.findTask(downloader, "/local/a.bin");
            throw new AssertionError("a finished task is still found");
        } catch (NoSuchElementException expected) {
        }
    }

    @Test
    public void rowShowsTruncatedPercentAndBlankEstimatesWhenUnknown() {
        CloudDownloadAdapter adapter = new CloudDownloadAdapter();
        // totalBytes is left unset, so this row has no known size.
        DownloadTask unknown = new DownloadTask("u.bin", "/u");
        unknown.bytesDownloaded = 5;
        DownloadTask almost = new DownloadTask("a.bin", "/a");
        almost.bytesDownloaded = 999;
        almost.totalBytes = 1000L;
        adapter.items = Arrays.asList(unknown, almost);
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        CloudDownloadViewHolder holder = (CloudDownloadViewHolder) adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        // With no total, the row shows 0% and a blank remaining time instead of dividing by an
        // unknown size.
        assertEquals("0%", holder.progressTextView.getText().toString());
        assertEquals("", holder.remainingView.getText().toString());
        adapter.onBindViewHolder(holder, 1);
        // 999 of 1000 is 99.9%, shown truncated as 99% in both the text and the bar, so a row
        // never reads 100% early.
        assertEquals("99%", holder.progressTextView.getText().toString());
        assertEquals(99, holder.progressBar.getProgress());

        // -1 means no estimate: here the total is 0, and on the next line the speed is 0.
        assertEquals(-1, DownloadUtils.estimateRemainingTime(10, 0, 5f));
        assertEquals(-1, DownloadUtils.estimateRemainingTime(10, 100, 0f));
        // (100 - 10) / 40 = 2.25 seconds, reported as 3, so the estimate rounds up to whole
        // seconds.
        assertEquals(3, DownloadUtils.estimateRemainingTime(10, 100, 40f));
        // 3700 seconds is 1 hour, 1 minute and 40 seconds, shown as hours, then two-digit minutes
        // and seconds.
        assertEquals("1:01:40", DownloadUtils.formatRemainingTime(3700, RuntimeEnvironment.getApplication()));
    }

    @Test
    public void driveExportsAFileWithoutExtensionAsPdfAndAMissingFileEndsTheTask() throws Exception {
        CloudStandIns standIns = new CloudStandIns();
        try {
            // The server holds a file named Report with no extension; missing.txt is never
            // written.
            standIns.write("Report", "report body");
            // Signs in so the provider's calls are accepted by the server.
            com.brinevo.android.mymedia.cloud.ui.CloudBrowseTest.signInGoogle();
            GoogleCloudProvider provider = new GoogleCloudProvider(RuntimeEnvironment.getApplication());
            CloudDownloader downloader = new CloudDownloader(new DropboxCloudProvider(RuntimeEnvironment.getApplication()), provider);
            String out = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Report").getPath();
            // The task is added first so the completion callback can find it and remove it.
            downloader.tasks.add(new DownloadTask("Report", out));
            provider.download("/" + idOf("Report"), out, "Report",
                    new DownloadProgressLambda(downloader, out, null), new CompletionLambda(downloader, out, null));
            // The list empties only when the completion callback runs, so this waits for the whole
            // export.
            waitFor("export", () -> downloader.tasks.isEmpty());
            // A file without an extension is exported as PDF and written at the path plus .pdf;
            // the bare path is not created.
            assertEquals("report body", new String(Files.readAllBytes(new File(out + ".pdf").toPath()), StandardCharsets.UTF_8));
            assertFalse(new File(out).exists());

            String missing = out + "-missing.txt";
            downloader.tasks.add(new DownloadTask("missing.txt", missing));
            provider.download("/" + idOf("missing.txt"), missing, "missing.txt",
                    new DownloadProgressLambda(downloader, missing, null), new CompletionLambda(downloader, missing, null));
            waitFor("failure", () -> downloader.tasks.isEmpty());
            // The failed download leaves nothing at the target (length is 0 for a missing file),
            // and the task is still removed.
            assertEquals(0, new File(missing).length());
        } finally {
            standIns.stop();
        }
    }

    /** The Drive stand-in's id for a path under its root (hex of the path). */
    static String idOf(String path) {
        // Builds "f" followed by two lowercase hex digits per UTF-8 byte, so "a" gives "f61".
        StringBuilder hex = new StringBuilder("f");
        for (byte b : path.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b));
        return hex.toString();
    }
}

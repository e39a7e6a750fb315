/*
 * Drives a download offered by a page through the browser under Robolectric. A local WebFileServer
 * serves a 4 KB file, and each test fires the download listener that the browser set on the tab's
 * WebView. The test then clicks through the confirm dialog and, when the browser needs a probe,
 * the file-name dialog. Each test then reads the shadow DownloadManager's first recorded request
 * and the server's request log to check the URL, MIME type, cookie header, destination name and
 * whether a probe was made. Dialogs, toasts and started activities appear after work off the main
 * thread, so every step polls the main looper with short sleeps instead of idling once.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.util.Pair;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.brinevo.android.mymedia.download.DownloadListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.download.DownloadTask;
import rd.DownloadStartListener;
import standin.web.WebFileServer;

/** A download a page offers in the browser goes through the confirm and name dialogs into DownloadManager. */
@RunWith(RobolectricTestRunner.class)
public class DownloadFromPageTest {
    /**
     * JUnit creates this folder before each test and deletes it afterwards, so each server starts
     * with only song.mp3 in its root.
     */
    @Rule
    public TemporaryFolder site = new TemporaryFolder();
    private WebFileServer server;
    private AppCompatActivity activity;
    private BrowserFragment browser;
    private WebView webView;
    /**
     * The listener the browser installed on the tab's WebView; calling it has the same effect as
     * the page starting a download.
     */
    private DownloadListener listener;

    @Before
    public void setUp() throws Exception {
        // 4096 zero bytes, matching the content length the first test passes to onDownloadStart.
        Files.write(new File(site.getRoot(), "song.mp3").toPath(), new byte[4096]);
        server = new WebFileServer(site.getRoot());
        BrowserHost host = BrowserHost.start();
        activity = host.controller.get();
        browser = host.browser();
        // Loads an address so the browser's current tab holds a WebView whose download listener
        // can be read below.
        BrowserHost.type(browser, server.baseUrl() + "page/song.mp3");
        // The page's link: the tab's WebView hands the download to the listener the browser set.
        webView = browser.currentTab().getPageView();
        listener = shadowOf(webView).getDownloadListener();
    }

    @After
    public void tearDown() {
        // Stops the server so the next test starts its own on a fresh folder.
        server.stop();
    }

    /** Runs the main looper until a new dialog is showing (the io thread probes in between). */
    private AlertDialog nextDialog(android.app.Dialog previous) throws InterruptedException {
        // Up to 100 rounds of 50 ms, about five seconds, before giving up with an AssertionError.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            // Comparing with previous skips the dialog just clicked, which can stay the latest one
            // until the next is shown; isShowing skips one already dismissed.
            if (latest != null && latest != previous && latest.isShowing()) {
                return (AlertDialog) latest;
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no dialog");
    }

    /**
     * Depth-first search of the view tree that returns the first EditText, or null when there is
     * none, so the name dialog's input is found without knowing its id.
     */
    private static EditText editText(android.view.View view) {
        if (view instanceof EditText) return (EditText) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                EditText found = editText(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void confirmNameAndEnqueue_thenTheListOpens() throws Exception {
        String url = server.fileUrl("song.mp3");
        // The cookie is set for the file's own URL so the test can check it reaches both the probe
        // request and the DownloadManager header.
        CookieManager.getInstance().setCookie(url, "session=42");
        String agent = webView.getSettings().getUserAgentString();
        listener.onDownloadStart(url, agent, "attachment; filename=\"song.mp3\"", "audio/mpeg", 4096);

        // The name dialog only appears after the confirm dialog is accepted, so the second wait
        // passes the first dialog as the one to skip.
        AlertDialog confirm = nextDialog(null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AlertDialog name = nextDialog(confirm);
        EditText nameView = editText(name.getWindow().getDecorView());
        // The proposed name comes from the Content-Disposition filename passed above.
        assertEquals("song.mp3", nameView.getText().toString());
        nameView.setText("tune.mp3");
        name.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One more idle runs the work posted by the name dialog's click before the request is
        // read.
        shadowOf(Looper.getMainLooper()).idle();

        // The probe asked the page's server with the page's cookie and the browser's user agent.
        WebFileServer.Request probe = server.requests.get(server.requests.size() - 1);
        assertEquals("/files/song.mp3", probe.path);
        assertEquals("session=42", probe.cookie);
        assertEquals(agent, probe.userAgent);

        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(manager).getRequest(0));
        assertEquals(url, request.getUri().toString());
        assertEquals("audio/mpeg", request.getMimeType().toString());
        assertTrue(request.getRequestHeaders().contains(new Pair<>("Cookie", "session=42")));
        // The chosen name tune.mp3 is stored as tune-download.mp3, so the destination check covers
        // the suffix inserted before the extension.
        assertTrue(request.getDestination().toString(), request.getDestination().toString().endsWith("/tune-download.mp3"));
        // DownloadManager's first id is 0, so a record found for id 0 shows the download was
        // linked to a media id.
        assertNotNull(DownloadTask.findMediaId(0L, activity));

        // Polls for up to about five seconds until the download list activity has been started.
        Intent opened = null;
        for (int i = 0; i < 100 && opened == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            opened = shadowOf(activity).getNextStartedActivity();
            if (opened == null) Thread.sleep(50);
        }
        assertEquals(DownloadListActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void aKnownTypeSkipsTheProbe() throws Exception {
        String url = server.fileUrl("song.mp3");
        ((DownloadStartListener) listener).downloader.startDownload(activity, browser, url, "TestAgent/1.0", "attachment; filename=\"song.mp3\"", "audio/mpeg", null);
        nextDialog(null).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in place, so this loop only waits until some
        // activity was started.
        for (int i = 0; i < 100 && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(url, shadowOf(shadowOf(manager).getRequest(0)).getUri().toString());
        assertTrue(shadowOf(shadowOf(manager).getRequest(0)).getDestination().toString().endsWith("/song-download.mp3"));
        // The server received no request at all, which shows no probe was made for this known
        // type.
        assertEquals(0, server.requests.size());
    }

    @Test
    public void anAddressThatIsNotValidIsRefused() throws Exception {
        // A malformed address, yet the confirm dialog still appears, so the address is only
        // checked after the user confirms.
        listener.onDownloadStart("htp:/nowhere", "TestAgent/1.0", null, null, 0);
        AlertDialog confirm = nextDialog(null);
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        // The refusal shows as a toast, and nothing reaches DownloadManager.
        assertEquals("Cannot download this file", ShadowToast.getTextOfLatestToast());
        DownloadManager manager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(0, shadowOf(manager).getRequestCount());
    }
}

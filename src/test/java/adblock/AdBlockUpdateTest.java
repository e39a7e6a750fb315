/*
 * Runs the ad blocker end to end under Robolectric. A local FilterListServer serves an Adblock
 * Plus list and a hosts file, and the app's own component supplies the updater, the DAO and the
 * blocker. Each test stores lists through adBlockDao and fetches them with abpListUpdater or
 * AdBlocker.update. It then reloads the rules with loadFilters and asks isAd or
 * shouldInterceptRequest about sample requests. setUp must start the server before its base URL
 * can go into the settings, and tearDown stops it so no server outlives a test.
 */
package adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.brinevo.android.mymedia.app.MyMediaApplication;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import di.AppComponent;
import prefs.SettingsModel;
import requests.Request;
import standin.adblock.FilterListServer;

/** Filter lists fetched from the stand-in server by the app's updater and applied by its blocker. */
@RunWith(RobolectricTestRunner.class)
public class AdBlockUpdateTest {

    /**
     * JUnit makes a new instance for each test, so each test starts and stops its own server.
     */
    private final FilterListServer server = new FilterListServer();
    private AppComponent component;
    /**
     * Base URL returned by start(), put in front of every list path below.
     */
    private String base;

    @Before
    public void setUp() throws Exception {
        base = server.start();
        server.put("/easylist/easylist.txt", "[Adblock Plus 2.0]\n! EasyList\n||ads.example.com^\n/banner/*\n");
        server.put("/hosts.txt", "# hosts\n0.0.0.0 tracker.net\n");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // Points the default filter list at the served EasyList copy, so fetching the default list
        // brings in the rules checked below.
        new SettingsModel(prefs).setDefaultFilterListUrl(base + "/easylist/easylist.txt");
        // The application instance's component, so the test uses the same updater, DAO and blocker
        // that the app wires up.
        component = MyMediaApplication.instance.appComponent;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsAreFetchedParsedAndBlock() {
        AdBlockEntity hosts = new AdBlockEntity(base + "/hosts.txt");
        hosts.title = "Hosts";
        // upsert returns the row id, which is stored on the object so that the later upserts of
        // this same object carry it.
        hosts.id = component.adBlockDao.upsert(hosts);

        // Neither the default list nor the hosts list has been fetched yet, so updateAll is
        // expected to report work done.
        assertTrue(component.abpListUpdater.updateAll(false));
        // Reloads the rules from the fetched lists before they are queried.
        component.adBlocker.loadFilters();
        AdBlocker blocker = component.adBlocker;
        String page = "https://news.org/";
        assertTrue(blocker.isAd(page, "https://ads.example.com/x.js", Request.SCRIPT));
        assertTrue(blocker.isAd(page, "https://news.org/banner/top.png", Request.IMAGE));
        assertTrue(blocker.isAd(page, "https://tracker.net/p", Request.OTHER));
        // Same host as the page, but the path has no /banner/ segment, so no rule matches.
        assertFalse(blocker.isAd(page, "https://news.org/story.png", Request.IMAGE));
        // Hosts entries match the exact host: sub.tracker.net passes although tracker.net is
        // blocked.
        assertFalse(blocker.isAd(page, "https://sub.tracker.net/p", Request.OTHER));

        // the age rule: nothing is due right after an update; an old copy is fetched again. The
        // blocker is held, so the update that its first check started cannot fetch the aged list.
        synchronized (blocker) {
            // Both lists were fetched moments ago, so none is due and updateAll returns false.
            assertFalse(component.abpListUpdater.updateAll(false));
            server.put("/hosts.txt", "0.0.0.0 other.net\n");
            // Backdates the hosts list by eight days, which is old enough for the updater to count
            // it as due.
            hosts.lastUpdated = System.currentTimeMillis() - 8 * 86400000L;
            // The upsert stores the backdated lastUpdated, which is what the updater reads.
            component.adBlockDao.upsert(hosts);
            assertTrue(component.abpListUpdater.updateAll(false));
            component.adBlocker.loadFilters();
        }
        // The refetched hosts list now holds only other.net, so tracker.net passes and other.net
        // is blocked.
        assertFalse(blocker.isAd(page, "https://tracker.net/p", Request.OTHER));
        assertTrue(blocker.isAd(page, "https://other.net/p", Request.OTHER));

        // a disabled list drops out; the content-control switch off lets everything through
        hosts.enabled = false;
        component.adBlockDao.upsert(hosts);
        // With enabled false, loadFilters leaves this list's rules out.
        component.adBlocker.loadFilters();
        assertFalse(blocker.isAd(page, "https://other.net/p", Request.OTHER));
        // No loadFilters call follows: isAd is expected to honour the content_control switch as
        // soon as it is written.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putBoolean("content_control", false).commit();
        assertFalse(blocker.isAd(page, "https://ads.example.com/x.js", Request.SCRIPT));
    }

    @Test
    public void aListSavedInTheSettingsBeforeBrowsingStillLetsTheFirstRequestFetchTheDueLists() throws Exception {
        AdBlockEntity hosts = new AdBlockEntity(base + "/hosts.txt");
        hosts.title = "Hosts";
        hosts.id = component.adBlockDao.upsert(hosts);
        // the settings' save fetches that list alone and reads the rules
        component.adBlocker.update(hosts, true).blockingAwait();

        String page = "https://news.org/";
        assertTrue(component.adBlocker.isAd(page, "https://tracker.net/p", Request.OTHER));
        // that first request started the fetch of the default list, which was due
        for (int i = 0; i < 250 && !component.adBlocker.isAd(page, "https://ads.example.com/x.js", Request.SCRIPT); i++) {
            Thread.sleep(20);
        }
        assertTrue(component.adBlocker.isAd(page, "https://ads.example.com/x.js", Request.SCRIPT));
    }

    @Test
    public void interceptionAnswersEmptyForBlockedRequests() {
        // The return value is not checked; the call is only there so loadFilters has fetched lists
        // to read.
        component.abpListUpdater.updateAll(true);
        component.adBlocker.loadFilters();
        android.webkit.WebResourceResponse blocked = component.adBlocker.shouldInterceptRequest("https://news.org/",
                request("https://ads.example.com/ad.js", false));
        assertNotNull(blocked);
        // read() returning -1 at once means the blocked response carries an empty body.
        assertEquals(-1, read(blocked));
        assertNull(component.adBlocker.shouldInterceptRequest("https://news.org/", request("https://news.org/app.js", false)));
        // the page itself is never blocked by an ordinary rule
        assertNull(component.adBlocker.shouldInterceptRequest("https://ads.example.com/", request("https://ads.example.com/", true)));
    }

    /**
     * Reads a single byte and rethrows IOException as AssertionError, so callers need not declare
     * it.
     */
    private static int read(android.webkit.WebResourceResponse response) {
        try {
            return response.getData().read();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Minimal WebResourceRequest: only the URL and the main-frame flag vary, with no redirect, no
     * gesture, GET and no headers.
     */
    private static android.webkit.WebResourceRequest request(String url, boolean mainFrame) {
        return new android.webkit.WebResourceRequest() {
            public android.net.Uri getUrl() { return android.net.Uri.parse(url); }
            public boolean isForMainFrame() { return mainFrame; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
    }
}

/*
 * Robolectric test that serves a small filter list from a local server, points the settings at it
 * and runs the list updater, then opens the browser navigation graph in a bare activity. It drives
 * the current tab's WebViewClient by hand. onPageStarted sets the page URL, and
 * shouldInterceptRequest is called with built requests to see which get an answer and which pass.
 */
package adblock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.navigation.fragment.NavHostFragment;
import androidx.preference.PreferenceManager;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.app.MyMediaApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Map;

import app.browser2.BrowserFragment;
import prefs.SettingsModel;
import standin.adblock.FilterListServer;

/** The browser's tabs ask the ad blocker for each request a page makes. */
@RunWith(RobolectricTestRunner.class)
public class AdBlockBrowserTest {

    private final FilterListServer server = new FilterListServer();

    @After
    public void tearDown() {
        // This runs after each test, including a failing one.
        server.stop();
    }

    /**
     * Depth-first search through fragments and their child managers, because the browser fragment
     * sits inside the nav host. Returns null when none exists.
     */
    private static BrowserFragment find(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof BrowserFragment) {
                return (BrowserFragment) fragment;
            }
            BrowserFragment found = find(fragment.getChildFragmentManager());
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Only the URL and the Accept header vary. The test relies on Accept to give the request type:
     * image/png meets the $image rule, and text/css does not.
     */
    private static WebResourceRequest request(String url, String accept) {
        return new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(url); }
            public boolean isForMainFrame() { return false; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return false; }
            public String getMethod() { return "GET"; }
            public Map<String, String> getRequestHeaders() { return Collections.singletonMap("Accept", accept); }
        };
    }

    @Test
    public void aPageRequestToAListedHostOrPathGetsAnEmptyAnswer() throws Exception {
        String base = server.start();
        // Three rules: a host anchor, a path wildcard limited to images, and a host anchor limited
        // to third-party requests.
        server.put("/easylist.txt", "||ads.example.com^\n/banners/*$image\n||cdn.example.net^$third-party\n");
        new SettingsModel(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()))
                .setDefaultFilterListUrl(base + "/easylist.txt");
        // The test relies on this call having parsed the list by the time it returns, before any
        // tab asks.
        MyMediaApplication.instance.appComponent.abpListUpdater.updateAll(false);

        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        activity.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, NavHostFragment.create(R.xml.browser_nav_graph)).commitNow();
        // Idling the main looper lets the nav host create the browser fragment and its first tab.
        shadowOf(Looper.getMainLooper()).idle();
        WebView page = find(activity.getSupportFragmentManager()).currentTab().getPageView();
        WebViewClient client = shadowOf(page).getWebViewClient();
        // This sets the tab's pageUrl, which decides whether later requests are first-party or
        // third-party.
        client.onPageStarted(page, "https://news.example.org/", null);

        WebResourceResponse blocked = client.shouldInterceptRequest(page, request("https://ads.example.com/ad.js", "*/*"));
        assertNotNull(blocked);
        // Blocked requests get an empty text/plain answer.
        assertEquals("text/plain", blocked.getMimeType());
        assertNotNull(client.shouldInterceptRequest(page, request("https://news.example.org/banners/top.png", "image/png")));
        // It is the same banners path, but a stylesheet does not meet the $image rule.
        assertNull(client.shouldInterceptRequest(page, request("https://news.example.org/banners/top.css", "text/css")));
        // No rule matches, so null lets the request load.
        assertNull(client.shouldInterceptRequest(page, request("https://news.example.org/story.js", "*/*")));
        // third-party only: the CDN is blocked on other sites, not on its own
        assertNotNull(client.shouldInterceptRequest(page, request("https://cdn.example.net/lib.js", "*/*")));
        client.onPageStarted(page, "https://www.example.net/", null);
        assertNull(client.shouldInterceptRequest(page, request("https://cdn.example.net/lib.js", "*/*")));
    }
}

/*
 * Checks browser rules through BrowserFragment in a Robolectric activity started by BrowserHost.
 * It covers smartUrlFilter on its own, searches, tab restore across restarts, landscape toolbar
 * sizing, closing tabs, separate incognito cookie settings, and refused site permissions that are
 * not remembered. Tests that restart the app destroy the first activity before starting the next,
 * so the state they check comes from the app's own teardown.
 */
package app.browser2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.CookieManager;

import androidx.appcompat.app.AlertDialog;

import com.axmobileapps.boltbrowser.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import views.BrowserTab;

/** The browser's rules: addresses and searches, saved tabs, the toolbar, closing tabs, cookies, site permissions. */
@RunWith(RobolectricTestRunner.class)
public class BrowserRulesTest {
    /**
     * Any search prefix works: smartUrlFilter appends the encoded query to it.
     */
    private static final String ENGINE = "https://search.example/?q=";

    @Test
    public void addressIsAUrlOrASearch() {
        assertEquals("http://example.com/", BrowserFragment.smartUrlFilter(" example.com ", ENGINE));
        // The scheme is lower-cased, but the host's case is kept.
        assertEquals("https://Example.com/a", BrowserFragment.smartUrlFilter("HTTPS://Example.com/a", ENGINE));
        assertEquals("about:blank", BrowserFragment.smartUrlFilter("about:blank", ENGINE));
        assertEquals("file:///sdcard/page.html", BrowserFragment.smartUrlFilter("file:///sdcard/page.html", ENGINE));
        // A single word without a dot is treated as a search, not a host.
        assertEquals(ENGINE + "example", BrowserFragment.smartUrlFilter("example", ENGINE));
        // Spaces become +, and reserved characters are percent-encoded: + as %2B and ? as %3F.
        assertEquals(ENGINE + "what+is+1%2B1%3F", BrowserFragment.smartUrlFilter("what is 1+1?", ENGINE));
        // A space anywhere makes the text a search, even when the first word looks like a host.
        assertEquals(ENGINE + "example.com+tips", BrowserFragment.smartUrlFilter("example.com tips", ENGINE));
    }

    @Test
    public void searchesGoToTheEngineFromTheSettings() {
        BrowserHost host = BrowserHost.start();
        BrowserFragment browser = host.browser();
        // Changed after start, so the next search must read the current setting.
        browser.getSettings().setSearchUrl("https://www.google.com/search?q=");
        BrowserHost.type(browser, "robolectric webview");
        assertEquals("https://www.google.com/search?q=robolectric+webview", BrowserHost.loaded(browser));
    }

    @Test
    public void savedTabsComeBackOnceBeforeTheStartUrlAndNotInIncognito() {
        BrowserHost first = BrowserHost.start();
        BrowserFragment browser = first.browser();
        BrowserHost.type(browser, "one.example");
        browser.newTab("http://two.example/", true);
        // Destroying the activity is what saves the two tabs for the next start.
        first.controller.pause().stop().destroy();

        // Second start with a VIEW intent: the saved tabs come first, and the intent's URL opens
        // last and is current, at index 2.
        BrowserHost second = BrowserHost.start(new Intent(Intent.ACTION_VIEW, Uri.parse("http://three.example/")));
        List<String> urls = urls(second.browser());
        assertEquals(List.of("http://one.example/", "http://two.example/", "http://three.example/"), urls);
        assertEquals(2, second.browser().getTabsModel().currentIndex);

        // Incognito restores no saved tabs; it opens a single tab at the default start page.
        second.browser().requireView().findViewById(R.id.action_incognito).performClick();
        BrowserHost.idle();
        assertEquals(List.of("https://duckduckgo.com/"), urls(second.browser()));

        prefs.SettingsModel settings = second.browser().getSettings();
        second.controller.pause().stop().destroy();
        // Turned off after the second activity is destroyed, so the third start shows only the
        // start page despite that teardown.
        settings.setRestoreTabs(false);
        assertEquals(List.of("https://duckduckgo.com/"), urls(BrowserHost.start().browser()));
    }

    /**
     * Each tab's URL is the last load its WebView's shadow recorded, in tab order.
     */
    private static List<String> urls(BrowserFragment browser) {
        List<String> urls = new ArrayList<>();
        for (BrowserTab tab : browser.getTabsModel().getTabs()) {
            urls.add(shadowOf(tab.getPageView()).getLastLoadedUrl());
        }
        return urls;
    }

    @Test
    @Config(qualifiers = "land")
    public void theToolbarIsLowerInLandscape() {
        BrowserFragment browser = BrowserHost.start().browser();
        View toolbar = browser.requireView().findViewById(R.id.toolbar);
        // The layout params take the landscape dimension, and toolbarHeight must match the
        // laid-out height of toolbar_layout.
        assertEquals(browser.getResources().getDimensionPixelSize(R.dimen.toolbar_height_landscape),
                toolbar.getLayoutParams().height);
        assertEquals(browser.requireView().findViewById(R.id.toolbar_layout).getHeight(), browser.toolbarHeight);
    }

    @Test
    public void closingATabShowsTheOneBeforeIt() {
        BrowserFragment browser = BrowserHost.start().browser();
        BrowserTab second = browser.newTab("http://b.example/", true);
        browser.newTab("http://c.example/", false);
        // Removing the current second tab selects the tab before it, at index 0.
        browser.removeTab(second);
        assertEquals(0, browser.getTabsModel().currentIndex);
        // Index 1 is now the c.example tab; closeTab then closes the only one left, so no tab is
        // current.
        browser.removeTab(browser.getTabsModel().getTab(1));
        browser.closeTab();
        assertNull(browser.currentTab());
        // Typing an empty address with no tabs open must not create a tab.
        BrowserHost.type(browser, "");
        assertNull(browser.currentTab());
    }

    @Test
    public void incognitoHasItsOwnCookieSetting() {
        BrowserHost host = BrowserHost.start();
        host.browser().getSettings().setCookiesEnabled(true);
        host.browser().getSettings().setIncognitoCookiesEnabled(false);
        host.browser().requireView().findViewById(R.id.action_incognito).performClick();
        BrowserHost.idle();
        // Incognito applies its own cookie setting, false here, to the process-wide CookieManager.
        assertFalse(CookieManager.getInstance().acceptCookie());
        host.browser().requireView().findViewById(R.id.action_close_browser).performClick();
        BrowserHost.idle();
        // createCookieTask reapplies the normal browser's setting, and blockingAwait waits for it
        // before the check.
        host.browser().createCookieTask().blockingAwait();
        assertTrue(CookieManager.getInstance().acceptCookie());
    }

    @Test
    public void sitePermissionIsDeniedWhenRefusedAndNotRemembered() {
        BrowserFragment browser = BrowserHost.start().browser();
        // The app itself holds CAMERA, so only the site-level choice is left to the dialog.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BrowserTabTest.FakeRequest refused = new BrowserTabTest.FakeRequest();
        browser.onPermissionRequest(refused);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        BrowserHost.idle();
        // FakeRequest.deny sets granted to -1, so this shows that the refusal reached the request.
        assertEquals(-1, refused.granted);

        BrowserTabTest.FakeRequest next = new BrowserTabTest.FakeRequest();
        browser.onPermissionRequest(next);
        // Still 0, neither granted nor denied: the refusal was not remembered, and a new dialog
        // asks again.
        assertEquals(0, next.granted);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}

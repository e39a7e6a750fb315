/*
 * Flips the current tab between the desktop user agent and the WebView default, then reloads so
 * the page is fetched again with the new agent.
 */
package browser;

import android.webkit.WebSettings;

import com.brinevo.android.mymedia.settings.GeneralPreferencesFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import views.BrowserTab;

/**
 * The tools dialog's desktop-site item: the current tab switches between the mobile and a
 * desktop user agent (with the page laid out at desktop width) and reloads.
 */
public final class ToggleDesktopAction implements Function0<Unit> {

    public final BookmarksView owner;

    public ToggleDesktopAction(BookmarksView owner) {
        this.owner = owner;
    }

    @Override
    public Unit invoke() {
        BrowserTab tab = owner.currentTab();
        // With no current tab nothing changes.
        if (tab != null) {
            WebSettings settings = tab.getPageView().getSettings();
            // Any agent other than the desktop one counts as mobile, so from a mobile agent the
            // toggle turns desktop on.
            boolean desktop = !GeneralPreferencesFragment.DESKTOP_USER_AGENT.equals(settings.getUserAgentString());
            // Null restores the WebView's default agent.
            settings.setUserAgentString(desktop ? GeneralPreferencesFragment.DESKTOP_USER_AGENT : null);
            settings.setUseWideViewPort(desktop);
            settings.setLoadWithOverviewMode(desktop);
            tab.getPageView().reload();
        }
        return Unit.INSTANCE;
    }
}

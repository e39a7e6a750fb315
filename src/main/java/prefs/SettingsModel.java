/*
 * Wraps one SharedPreferences object with typed getters and setters, and each pair shares a key
 * constant or a literal key. A getter returns a built-in default when its key is unset. Setters
 * use apply, so a new value reads back at once while the disk write happens later. Enum settings
 * are stored either by constant name or by number.
 */
package prefs;

import android.content.SharedPreferences;

/** The browser's and the app's user settings, kept in the default shared preferences. */
public class SettingsModel {

    public final SharedPreferences preferences;

    public SettingsModel(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    // data usage and theme
    public static final String DATA_USAGE = "data_usage";
    public static final String THEME = "Theme";

    /** When the browser loads images (the advanced settings' data usage option). */
    public options.DataUsageOption getDataUsage() {
        // The value is stored as the constant's name, matching setDataUsage, and unset means
        // ALWAYS. A stored string that names no constant makes valueOf throw.
        return options.DataUsageOption.valueOf(
                preferences.getString(DATA_USAGE, options.DataUsageOption.ALWAYS.name()));
    }

    public void setDataUsage(options.DataUsageOption option) {
        preferences.edit().putString(DATA_USAGE, option.name()).apply();
    }

    /** The settings screens' theme: 0 light, 1 dark. */
    public int getTheme() {
        return preferences.getInt(THEME, 0);
    }


    // browser
    public static final String HOMEPAGE = "home";
    public static final String SEARCH_URL = "search_url";
    public static final String SUGGESTIONS_URL = "suggestions_url";
    public static final String USER_AGENT = "user_agent_string";
    public static final String COOKIES = "cookies";
    public static final String INCOGNITO_COOKIES = "incognito_cookies";
    public static final String URL_BOX_CONTENT = "url_box_content";
    public static final String SAVE_TABS = "save_tabs";

    /** The page a new tab opens. */
    public String getHomepage() {
        // Returns the built-in default page until a homepage is saved.
        return preferences.getString(HOMEPAGE, "https://duckduckgo.com/");
    }

    public void setHomepage(String url) {
        preferences.edit().putString(HOMEPAGE, url).apply();
    }

    /** The search engine's URL template: the query is appended to it. */
    public String getSearchUrl() {
        return preferences.getString(SEARCH_URL, "https://duckduckgo.com/?q=");
    }

    public void setSearchUrl(String url) {
        preferences.edit().putString(SEARCH_URL, url).apply();
    }

    /** Where the address bar fetches search suggestions: the query is appended to it. */
    public String getSuggestionsUrl() {
        return preferences.getString(SUGGESTIONS_URL, "https://duckduckgo.com/ac/?q=");
    }

    public void setSuggestionsUrl(String url) {
        preferences.edit().putString(SUGGESTIONS_URL, url).apply();
    }

    /** A custom user agent; empty means the WebView's own. */
    public String getUserAgent() {
        return preferences.getString(USER_AGENT, "");
    }

    public void setUserAgent(String agent) {
        preferences.edit().putString(USER_AGENT, agent).apply();
    }

    public boolean getCookiesEnabled() {
        // Cookies default to on in normal tabs and to off in incognito tabs.
        return preferences.getBoolean(COOKIES, true);
    }

    public void setCookiesEnabled(boolean enabled) {
        preferences.edit().putBoolean(COOKIES, enabled).apply();
    }

    public boolean getIncognitoCookiesEnabled() {
        return preferences.getBoolean(INCOGNITO_COOKIES, false);
    }

    public void setIncognitoCookiesEnabled(boolean enabled) {
        preferences.edit().putBoolean(INCOGNITO_COOKIES, enabled).apply();
    }

    /** What the address bar shows for a loaded page (UrlDisplay: domain, URL or title). */
    public app.browser.UrlDisplay getUrlDisplay() {
        // Reads the stored number as an index into the constants of UrlDisplay, so an unset key
        // gives the first constant.
        return app.browser.UrlDisplay.values()[preferences.getInt(URL_BOX_CONTENT, 0)];
    }

    public void setUrlDisplay(app.browser.UrlDisplay field) {
        preferences.edit().putInt(URL_BOX_CONTENT, field.getValue()).apply();
    }

    /** Whether open tabs are saved and restored on the next start. */
    public boolean getRestoreTabs() {
        // When the key is unset, tabs are restored.
        return preferences.getBoolean(SAVE_TABS, true);
    }

    public void setRestoreTabs(boolean restore) {
        preferences.edit().putBoolean(SAVE_TABS, restore).apply();
    }


    // ad blocking
    /** Days between filter-list updates (the updater's age rule). */
    public int updateDays() {
        // An unset key gives 7 days, and this class offers no setter for it.
        return preferences.getInt("adblock_update_days", 7);
    }

    /** Where the default filter list (EasyList) is fetched from. */
    public String getDefaultFilterListUrl() {
        // The key is a literal rather than a constant, so the setter below must use the same
        // string.
        return preferences.getString("adblock_default_list_url", "https://easylist.to/easylist/easylist.txt");
    }

    public void setDefaultFilterListUrl(String url) {
        preferences.edit().putString("adblock_default_list_url", url).apply();
    }
}

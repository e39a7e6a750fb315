package prefs;

import android.content.SharedPreferences;

/** The browser's and the app's user settings, kept in the default shared preferences. */
public class SettingsModel {

    public final SharedPreferences preferences;

    public SettingsModel(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    // issue 2: start


    // issue 3: settings
    public static final String DATA_USAGE = "data_usage";
    public static final String THEME = "Theme";

    /** When the browser loads images (the advanced settings' data usage option). */
    public options.DataUsageOption getDataUsage() {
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


    // issue 4: cloud


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser


    // issue 8: bookmarks


    // issue 9: ad blocking
    /** Days between filter-list updates (the updater's age rule). */
    public int updateDays() {
        return preferences.getInt("adblock_update_days", 7);
    }

    /** Where the default filter list (EasyList) is fetched from. */
    public String getDefaultFilterListUrl() {
        return preferences.getString("adblock_default_list_url", "https://easylist.to/easylist/easylist.txt");
    }

    public void setDefaultFilterListUrl(String url) {
        preferences.edit().putString("adblock_default_list_url", url).apply();
    }


    // issue 10: web downloads


    // issue 11: device music
}

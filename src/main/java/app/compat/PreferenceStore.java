package app.compat;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The app's preferences: one SharedPreferences (the default one) under the several field names
 * that callers read.
 */
public class PreferenceStore {

    public final Context context;
    public final SharedPreferences prefs;
    public final SharedPreferences preferences;
    public final SharedPreferences defaultPreferences;

    public PreferenceStore(Context context) {
        this.context = context.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.preferences = prefs;
        this.defaultPreferences = prefs;
        this.fileName = this.context.getPackageName() + "_preferences";
    }

    // issue 2: start
    /** The file of the one SharedPreferences above (the default preferences' file). */
    public final String fileName;
    /** The launch count MainActivity keeps, and the time of the first launch (epoch ms). */
    public final String launchCountKey = "app_run_count";
    public final String firstLaunchKey = "first_launch_time";

    /** The settings' passcode switch ("app_password_protection"). */
    public boolean isPasscodeLockEnabled() {
        return prefs.getBoolean("app_password_protection", false);
    }

    /** Base URL of the recommended-sites server. */
    public String getSuggestionsBaseUrl() {
        return prefs.getString("suggestions_base_url", "https://suggestions.example");
    }

    /** Where the foundation's remote config JSON is fetched from. */
    public String getRemoteConfigUrl() {
        return prefs.getString("remote_config_url", "https://config.example/foundation_config.json");
    }

    // issue 3: settings


    // issue 4: cloud


    // issue 5: files
    /** Background colour of the file screens (white unless set). */
    public int getBackgroundColor() {
        return prefs.getInt("background_color_2", 0xFFFFFFFF);
    }


    // issue 6: music and video


    // issue 7: browser


    // issue 8: bookmarks


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}

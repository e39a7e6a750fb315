/*
 * Wraps the app's default SharedPreferences behind typed getters, each reading one key with a
 * fixed default. The three SharedPreferences fields hold the same object, so a write through any
 * of them is seen by all the others and by the getters. Nothing is cached, so every getter reads
 * the value stored at that moment. The key names for the launch data are exposed as fields for
 * other classes to use.
 */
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
        // Only the application context is kept, so the store does not hold on to an activity.
        this.context = context.getApplicationContext();
        this.prefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.preferences = prefs;
        this.defaultPreferences = prefs;
        // Matches the file name PreferenceManager uses for the default preferences: the package
        // name followed by "_preferences".
        this.fileName = this.context.getPackageName() + "_preferences";
    }

    /** The file of the one SharedPreferences above (the default preferences' file). */
    public final String fileName;
    /** The launch count MainActivity keeps, and the time of the first launch (epoch ms). */
    public final String launchCountKey = "app_run_count";
    public final String firstLaunchKey = "first_launch_time";

    /** The settings' passcode switch ("app_password_protection"). */
    public boolean isPasscodeLockEnabled() {
        // False until the setting is first stored.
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

    /** Base URL of the Drive v3 API (setting drive_root_url; Drive's own by default). */
    public String getDriveRootUrl() {
        // This default ends with a slash, while the Dropbox defaults do not; DropboxHostRequestor
        // appends paths that begin with a slash to those.
        return prefs.getString("drive_root_url", "https://www.googleapis.com/");
    }

    /** Base URL of the Dropbox API host (setting dropbox_api_url; Dropbox's own by default). */
    public String getDropboxApiUrl() {
        return prefs.getString("dropbox_api_url", "https://api.dropboxapi.com");
    }

    /** Base URL of the Dropbox content host (setting dropbox_content_url; Dropbox's own by default). */
    public String getDropboxContentUrl() {
        return prefs.getString("dropbox_content_url", "https://content.dropboxapi.com");
    }

    /** The theme's primary colour (toolbars, task colour). */
    public int getPrimaryColor() {
        // getInt throws ClassCastException if the key holds a value of another type; the default
        // applies only while the key is unset.
        return prefs.getInt("primary_color", 0xFF1976D2);
    }

    /** The screens' background colour. */
    public int getBackgroundColor() {
        return prefs.getInt("background_color", 0xFFFFFFFF);
    }

    /** The navigation bar colour: -1 leaves the bar as it is, -2 means white. */
    public int getNavigationBarColor() {
        return prefs.getInt("navigation_bar_color", -1);
    }
}

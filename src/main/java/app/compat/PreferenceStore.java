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
    }

    // issue 2: start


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

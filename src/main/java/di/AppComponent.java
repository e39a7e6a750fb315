package di;

import android.content.Context;

import javax.inject.Provider;

/**
 * The app's object graph, wired by hand (no Dagger code generation). Callers cast the one
 * component to AppComponent, PreferencesComponent, SettingsComponent or AppComponentImpl, so all
 * members live here and AppComponentImpl assigns them.
 */
public abstract class AppComponent {

    // issue 2: start
    public Provider<Context> contextProvider;

    // issue 3: settings


    // issue 4: cloud


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser
    public Provider<prefs.SettingsModel> settingsModelProvider;
    public Provider<history.HistoryDatabase> historyDatabaseProvider;
    public Provider<webpermission.ResourceCache> resourceCacheProvider;


    // issue 8: bookmarks


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}

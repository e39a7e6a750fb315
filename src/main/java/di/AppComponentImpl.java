package di;

import android.app.Application;
import android.content.Context;

/** Builds every member of the component by hand, once, from the application. */
public class AppComponentImpl extends SettingsComponent {

    public AppComponentImpl(Application application) {
        Context context = application;
        // issue 2: start
        contextProvider = () -> context;

        // issue 3: settings


        // issue 4: cloud


        // issue 5: files


        // issue 6: music and video


        // issue 7: browser
        prefs.SettingsModel settingsModel = new prefs.SettingsModel(
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(context));
        settingsModelProvider = () -> settingsModel;
        history.HistoryDatabase historyDatabase = new history.HistoryDatabase(context);
        historyDatabaseProvider = () -> historyDatabase;
        webpermission.ResourceCache resourceCache =
                (webpermission.ResourceCache) webpermission.ResourceCacheProvider.InstanceHolder.INSTANCE.get();
        resourceCacheProvider = () -> resourceCache;


        // issue 8: bookmarks


        // issue 9: ad blocking


        // issue 10: web downloads


        // issue 11: device music
    }
}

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
    /** Where the settings screens run their database work, and where they report back. */
    public io.reactivex.Scheduler databaseScheduler;
    public io.reactivex.Scheduler mainScheduler;


    // issue 4: cloud


    // issue 5: files


    // issue 6: music and video


    // issue 7: browser


    // issue 8: bookmarks


    // issue 9: ad blocking


    // issue 10: web downloads


    // issue 11: device music
}

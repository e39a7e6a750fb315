package di;

import android.content.Context;

import javax.inject.Provider;

/**
 * The app's object graph, wired by hand (no Dagger code generation). Callers cast the one
 * component to AppComponent, PreferencesComponent, SettingsComponent or AppComponentImpl, so all
 * members live here and AppComponentImpl assigns them.
 */
public abstract class AppComponent {

    public Provider<Context> contextProvider;
}

/*
 * Dagger-injected holder for the settings model and the localized untitled string. The string is
 * read from resources once in the constructor and kept, and @Reusable lets Dagger share an
 * instance, so an existing instance does not pick up a later locale change.
 */
package app.browser;

import android.app.Application;

import com.axmobileapps.boltbrowser.R;

import dagger.Reusable;

import javax.inject.Inject;

import kotlin.jvm.internal.Intrinsics;

import prefs.SettingsModel;

@Reusable
public final class UntitledTitleHolder {
    public final SettingsModel preferences;
    public final String untitledTitle;

    @Inject
    public UntitledTitleHolder(SettingsModel userPreferences, Application application) {
        super();
        Intrinsics.checkNotNullParameter(userPreferences, "userPreferences");
        Intrinsics.checkNotNullParameter(application, "application");
        this.preferences = userPreferences;
        String untitled = application.getString(R.string.untitled);
        Intrinsics.checkNotNullExpressionValue(untitled, "application.getString(R.string.untitled)");
        this.untitledTitle = untitled;
    }
}

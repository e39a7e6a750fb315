package app.settings.handlers;

import com.brinevo.android.mymedia.settings.GeneralPreferencesFragment;

import prefs.SettingsModel;
import search.SearchEngine;

/**
 * Saves the search url under PROPERTIES[18].
 */
public final class SearchEngineChangeHandler extends gj.h_2 implements fj.l_2 {

    public final GeneralPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;
    public final SearchEngine searchEngine;

    @Override
    public final Object b(Object obj) {

        String searchUrl = (String) obj;
        gj.g_2.f(searchUrl, "searchUrl");

        SettingsModel settingsModel = this.fragment.getSettings();
        settingsModel.searchUrl.b(settingsModel, SettingsModel.PROPERTIES[18], searchUrl);
        // The summary comes from the engine given at construction, not from the url just saved, so
        // both must describe the same choice.
        this.summaryUpdater.updateSummary(this.fragment.searchEngineSummary(this.searchEngine));
        return ui.l_2.a;
    }

    public SearchEngineChangeHandler(SearchEngine searchEngine, GeneralPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
        this.searchEngine = searchEngine;
    }
}

/*
 * Writes the chosen search URL to the fragment's settings, then sets the summary from the
 * SearchEngine fixed at construction. The summary text therefore depends on that engine and not on
 * the URL passed in.
 */
package app.settings.handlers;

import com.brinevo.android.mymedia.settings.GeneralPreferencesFragment;

import search.SearchEngine;

/**
 * Saves the search url in the settings.
 */
public final class SearchEngineChangeHandler extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final GeneralPreferencesFragment fragment;
    public final PreferenceSummaryUpdater summaryUpdater;
    /**
     * Set once in the constructor, and every invoke passes it to searchEngineSummary.
     */
    public final SearchEngine searchEngine;

    @Override
    public final Object invoke(Object obj) {

        String searchUrl = (String) obj;
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(searchUrl, "searchUrl");

        this.fragment.getSettings().setSearchUrl(searchUrl);
        this.summaryUpdater.updateSummary(this.fragment.searchEngineSummary(this.searchEngine));
        return kotlin.Unit.INSTANCE;
    }

    public SearchEngineChangeHandler(SearchEngine searchEngine, GeneralPreferencesFragment fragment, PreferenceSummaryUpdater summaryUpdater) {
        super(1);
        this.fragment = fragment;
        this.summaryUpdater = summaryUpdater;
        this.searchEngine = searchEngine;
    }
}

/*
 * Holds the suggestion preferences, the Gson instance and the FetchSuggestionsService, and turns
 * the cached site list into entries for display. SaveSuggestionsAction writes the JSON list and
 * the fetch time through prefs. getCachedSuggestions reads that JSON back and builds one
 * SuggestionEntry per site. Each entry is labelled with the recommended text and the host of the
 * site's URL.
 */
package suggestions;

import android.content.Context;
import android.content.SharedPreferences;

import bookmarks.SuggestionEntry;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionSite;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class SuggestionsRepository {
    public final Gson gson;
    public final SharedPreferences prefs;
    public final String recommendedLabel;
    public final FetchSuggestionsService service;

    public final ArrayList getCachedSuggestions() {
        List<SuggestionEntry> list;
        // Returns null when no list has been saved yet.
        String fetchedSuggestionsString = this.prefs.getString("FETCH_SUGGESTIONS_SITE_LIST", null);
        if (fetchedSuggestionsString == null) {
            return null;
        }
        try {
            Type type = new SuggestionSiteListType().getType();
            Object parsed = this.gson.fromJson(fetchedSuggestionsString, type);
            Iterable<FetchSuggestionSite> sites = (List) parsed;
            // Sizes the list to match the parsed list, or uses 10 when the parsed value is not a
            // Collection.
            Collection entries = new ArrayList(sites instanceof Collection ? ((Collection) sites).size() : 10);
            for (FetchSuggestionSite suggestion : sites) {
                String host = new URL(suggestion.getURL()).getHost();
                String name = suggestion.getName();
                String url = suggestion.getURL();
                // For a site whose URL host is news.org, the label is the recommended text, a
                // space and "news.org" in double quotes, and the entry also gets the name and the
                // full URL.
                entries.add(new SuggestionEntry(this.recommendedLabel + " \"" + host + "\"", name, url, true));
            }
            list = (List) entries;
        } catch (Exception unused) {
            list = null;
        }
        return (ArrayList) list;
    }

    @Inject
    public SuggestionsRepository(Context context, FetchSuggestionsService service) {
        this.service = service;
        // This is the private preference file that SaveSuggestionsAction writes to through this
        // same prefs field.
        this.prefs = context.getSharedPreferences("FETCH_SUGGESTIONS_SHARED_PREFS", Context.MODE_PRIVATE);
        this.gson = new Gson();
        this.recommendedLabel = context.getString(R.string.recommended_suggestion);
    }
}

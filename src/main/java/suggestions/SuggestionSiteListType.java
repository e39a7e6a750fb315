/*
 * Subclassing keeps the generic type ArrayList<FetchSuggestionSite> at runtime, so Gson can parse
 * the cached JSON into that list.
 */
package suggestions;

import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionSite;

import java.util.ArrayList;

import com.google.gson.reflect.TypeToken;

public final class SuggestionSiteListType extends TypeToken<ArrayList<FetchSuggestionSite>> {
}

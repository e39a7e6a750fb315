package suggestions;

import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionSite;

import java.util.ArrayList;

import typeinfo.GenericType;

/**
 * Subclassing keeps the generic list type at runtime, which a plain class literal would erase.
 */
public final class SuggestionSiteListType extends GenericType<ArrayList<FetchSuggestionSite>> {
}

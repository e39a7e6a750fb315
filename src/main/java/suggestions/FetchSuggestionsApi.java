package suggestions;

import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionsParams;
import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionsResult;

import httpapi.BodyParam;
import httpapi.PostPath;

import retrofit2.Call;

public interface FetchSuggestionsApi {
    /**
     * Sends the params as the request body in a POST to "reporting", resolved against the
     * service's base URL.
     */
    @PostPath("reporting")
    Call<FetchSuggestionsResult> fetchSuggestions(@BodyParam FetchSuggestionsParams params);
}

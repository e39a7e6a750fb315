/*
 * Retrofit interface with one call. It POSTs the params as the request body to "reporting",
 * relative to the base URL, and returns a FetchSuggestionsResult.
 */
package suggestions;

import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionsParams;
import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionsResult;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.POST;

public interface FetchSuggestionsApi {
    @POST("reporting")
    Call<FetchSuggestionsResult> fetchSuggestions(@Body FetchSuggestionsParams params);
}

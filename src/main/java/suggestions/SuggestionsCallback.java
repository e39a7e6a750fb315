/*
 * Retrofit callback that turns the suggestions response into a list for the listener. A response
 * with a body passes on its suggestions. A missing body or a failed call passes null, which
 * SaveSuggestionsAction ignores, so the cached list is kept.
 */
package suggestions;

import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionSite;
import com.brinevo.android.mymedia.browser.suggestions.models.FetchSuggestionsResult;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SuggestionsCallback implements Callback<FetchSuggestionsResult> {
    public final Function1<List<FetchSuggestionSite>, Unit> listener;

    @Override
    public final void onResponse(Call<FetchSuggestionsResult> call, Response<FetchSuggestionsResult> response) {
        // Retrofit's body() is null for responses that are not successful, so HTTP errors also
        // reach the listener as null.
        FetchSuggestionsResult result = response.body();
        this.listener.invoke(result != null ? result.getSuggestions() : null);
    }

    public SuggestionsCallback(SaveSuggestionsAction action) {
        // The cast only changes the static type, and the action is still called with the list.
        this.listener = (Function1<List<FetchSuggestionSite>, Unit>) (Function1) action;
    }

    @Override
    public final void onFailure(Call<FetchSuggestionsResult> call, Throwable t) {
        this.listener.invoke(null);
    }
}

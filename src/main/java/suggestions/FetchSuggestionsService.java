package suggestions;

import com.google.gson.Gson;

import okhttp3.OkHttpClient;

import retrofit2.converter.gson.GsonConverterFactory;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton
public final class FetchSuggestionsService {
    public final FetchSuggestionsApi api;

    /** baseUrl is the suggestions server, from the setting PreferenceStore.getSuggestionsBaseUrl. */
    @Inject
    public FetchSuggestionsService(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder().build();
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        Gson gson = new Gson();
        GsonConverterFactory converterFactory = GsonConverterFactory.create(gson);
        // Response bodies are decoded through a converter backed by a new Gson.
        builder.addConverterFactory(converterFactory);
        // Calls go through this custom client instead of the one Retrofit would create by default.
        builder.client(client);
        this.api = builder.build().create(FetchSuggestionsApi.class);
    }
}

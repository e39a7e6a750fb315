package suggestions;

import converter.JsonConverterFactory;

import httpclient.NotificationRemoteInput;

import json.JsonMapper;

import javax.inject.Inject;
import javax.inject.Singleton;

import retrofit2.Retrofit;

@Singleton
public final class FetchSuggestionsService {
    public final FetchSuggestionsApi api;

    @Inject
    public FetchSuggestionsService() {
        NotificationRemoteInput.Builder clientBuilder = new NotificationRemoteInput.Builder();
        NotificationRemoteInput client = new NotificationRemoteInput(clientBuilder);
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl("https://suggestions.example");
        JsonMapper gson = new JsonMapper();
        JsonConverterFactory converterFactory = new JsonConverterFactory(gson);
        // Response bodies are decoded through a converter backed by a new JsonMapper.
        builder.converterFactories.add(converterFactory);
        // Calls go through this custom client instead of the one Retrofit would create by default.
        builder.callFactory = client;
        this.api = (FetchSuggestionsApi) builder.build().create(FetchSuggestionsApi.class);
    }
}

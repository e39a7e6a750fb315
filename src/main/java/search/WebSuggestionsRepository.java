/*
 * Fetches remote suggestions synchronously, so fetch has to run off the main thread, as it does
 * inside the adapter's Filter. Each call encodes the query, runs a blocking OkHttp request, parses
 * the array and keeps the first five non-empty phrases. Every failure ends with the list gathered
 * so far.
 */
package search;

import android.app.Application;

import com.brinevo.android.mymedia.browser.database.SuggestionItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import browser.InitTask;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import prefs.SettingsModel;

/**
 * The search engine's suggestions for what is typed in the address bar: GET the suggestions URL
 * from the settings with the query appended; the answer is a JSON array of {"phrase": "..."}
 * (DuckDuckGo's autocomplete format). The client (with its one-day response cache) is built by
 * InitTask's default kind.
 */
public final class WebSuggestionsRepository {
    private final Application application;
    private final SettingsModel settings;
    private OkHttpClient client;

    public WebSuggestionsRepository(Application application, SettingsModel settings) {
        this.application = application;
        this.settings = settings;
    }

    /**
     * Synchronized so that concurrent first calls build only one client; every later call returns
     * the same instance.
     */
    private synchronized OkHttpClient client() {
        if (client == null) {
            client = (OkHttpClient) new InitTask(2, application, this).call();
        }
        return client;
    }

    /** Up to five search terms for query; none when the server cannot be reached. */
    public List<SuggestionItem> fetch(String query) {
        List<SuggestionItem> items = new ArrayList<>();
        String url;
        try {
            // URLEncoder form-encodes the query, so "a b&c" becomes "a+b%26c".
            url = settings.getSuggestionsUrl() + URLEncoder.encode(query, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return items;
        }
        // try-with-resources closes the response, and with it the body, on every path;
        // IllegalArgumentException covers a URL that OkHttp cannot parse.
        try (Response response = client().newCall(new Request.Builder().url(url).build()).execute()) {
            ResponseBody body = response.body();
            if (!response.isSuccessful() || body == null) {
                return items;
            }
            JSONArray array = new JSONArray(body.string());
            // Stops once five items are kept; entries with an empty or missing phrase are skipped
            // and do not count.
            for (int i = 0; i < array.length() && items.size() < 5; i++) {
                // getJSONObject throws for an entry that is not an object, which ends parsing but
                // keeps the items already added.
                JSONObject entry = array.getJSONObject(i);
                String phrase = entry.optString("phrase", "");
                if (!phrase.isEmpty()) {
                    items.add(new SuggestionItem(null, phrase, true));
                }
            }
        } catch (IOException | JSONException | IllegalArgumentException e) {
            // No remote suggestions this time.
        }
        return items;
    }
}

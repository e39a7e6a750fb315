// Stand-in for the search engine's autocomplete server (DuckDuckGo's /ac/ endpoint) that the
// browser's address bar asks for suggestions: GET <base>?q=<query> answers a JSON array of
// {"phrase": "..."}, here the phrases it holds that start with (then contain) the query.
package standin.browser;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public final class SearchSuggestionsServer {
    private static final int MAX_ANSWERS = 8;

    private final List<String> phrases;
    private HttpServer server;

    public SearchSuggestionsServer(List<String> phrases) {
        this.phrases = new ArrayList<>(phrases);
    }

    /** A server holding a small list of common search phrases. */
    public SearchSuggestionsServer() {
        this(Arrays.asList("android", "android studio", "android robolectric", "weather", "weather tomorrow",
                "wikipedia", "news", "news today", "music player", "maps", "translate", "example domain"));
    }

    /** Starts on a free port of this machine; returns the base URL for the suggestions setting. */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ac/", this::answer);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/ac/?q=";
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /** The phrases for query: those starting with it first, then those containing it. */
    public List<String> suggestionsFor(String query) {
        String q = query.trim().toLowerCase(Locale.ROOT);
        List<String> found = new ArrayList<>();
        if (q.isEmpty()) {
            return found;
        }
        // Suggestions come only from the held list and stop at eight, so a query that matches no
        // held phrase gets an empty array here even where DuckDuckGo's service, which draws on its
        // own data, would suggest something.
        for (String phrase : phrases) {
            if (phrase.toLowerCase(Locale.ROOT).startsWith(q) && found.size() < MAX_ANSWERS) {
                found.add(phrase);
            }
        }
        for (String phrase : phrases) {
            if (!found.contains(phrase) && phrase.toLowerCase(Locale.ROOT).contains(q) && found.size() < MAX_ANSWERS) {
                found.add(phrase);
            }
        }
        return found;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String query = "";
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                if (pair.startsWith("q=")) {
                    query = URLDecoder.decode(pair.substring(2), "UTF-8");
                }
            }
        }
        StringBuilder json = new StringBuilder("[");
        for (String phrase : suggestionsFor(query)) {
            if (json.length() > 1) {
                json.append(',');
            }
            json.append("{\"phrase\":\"").append(phrase.replace("\\", "\\\\").replace("\"", "\\\"")).append("\"}");
        }
        json.append(']');
        byte[] body = json.toString().getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json");
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}

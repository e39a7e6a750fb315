// Stand-in for the recommended-sites (suggestions) API: a local HTTP server on 127.0.0.1 that
// answers the app's POST <base>/reporting {"version": n, "appId": "..."} with
// {"suggestions": [{"Name": ..., "URL": ...}, ...]}: the sites it holds for that app id whose
// minimum app version is at most n, in the order they were added. Unknown app id: 404; a body
// without both fields: 400; another method: 405.
package standin.start;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class SuggestionsServer {
    private static final class Site {
        final String name;
        final String url;
        final int minVersion;

        Site(String name, String url, int minVersion) {
            this.name = name;
            this.url = url;
            this.minVersion = minVersion;
        }
    }

    private final Map<String, List<Site>> sitesByApp = new LinkedHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    /** Holds a site for an app id, offered to clients of at least minVersion. */
    public synchronized SuggestionsServer addSite(String appId, String name, String url, int minVersion) {
        sitesByApp.computeIfAbsent(appId, k -> new ArrayList<>()).add(new Site(name, url, minVersion));
        return this;
    }

    /** Starts on a free port of 127.0.0.1. */
    public SuggestionsServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/reporting", this::handle);
        server.start();
        return this;
    }

    /** The base URL the app's suggestions setting points at. */
    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** How many fetches the server has answered. */
    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        if (!"POST".equals(exchange.getRequestMethod())) {
            send(exchange, 405, "{\"error\":\"POST only\"}");
            return;
        }
        JsonObject body;
        try (InputStream in = exchange.getRequestBody()) {
            body = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (JsonParseException | IllegalStateException e) {
            send(exchange, 400, "{\"error\":\"body is not a JSON object\"}");
            return;
        }
        if (!body.has("version") || !body.has("appId")) {
            send(exchange, 400, "{\"error\":\"version and appId are required\"}");
            return;
        }
        int version = body.get("version").getAsInt();
        String appId = body.get("appId").getAsString();
        JsonArray suggestions = new JsonArray();
        synchronized (this) {
            List<Site> sites = sitesByApp.get(appId);
            if (sites == null) {
                send(exchange, 404, "{\"error\":\"unknown app\"}");
                return;
            }
            for (Site site : sites) {
                if (site.minVersion <= version) {
                    JsonObject entry = new JsonObject();
                    entry.addProperty("Name", site.name);
                    entry.addProperty("URL", site.url);
                    suggestions.add(entry);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("suggestions", suggestions);
        send(exchange, 200, new Gson().toJson(result));
    }

    private static void send(HttpExchange exchange, int status, String json) throws IOException {
        byte[] bytes = json.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

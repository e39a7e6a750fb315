// Stand-in for the remote-config host: a local HTTP server on 127.0.0.1 that serves, at GET
// /foundation_config.json, the config values it currently holds as one JSON object (set() changes
// a value for later fetches). Another path: 404; another method: 405.
package standin.start;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

public final class RemoteConfigServer {
    public static final String PATH = "/foundation_config.json";

    private final Map<String, Object> values = new LinkedHashMap<>();
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;

    /** Starts with the app's default config held. */
    public RemoteConfigServer() {
        values.put("admobEnabled", false);
        values.put("consentEnabled", false);
        values.put("appOpenAdEnabled", false);
        values.put("mainAdEnabled", false);
        values.put("interstitialsEnabled", false);
        values.put("deviceMusicFabEnabled", false);
        values.put("mainShareLink", "https://play.google.com/store/apps/details?id=com.axmobileapps.boltbrowser");
        values.put("alternativeShareLink", "https://example.com/app");
    }

    /** Changes (or with null, removes) one held value. */
    public synchronized RemoteConfigServer set(String key, Object value) {
        if (value == null) {
            values.remove(key);
        } else {
            values.put(key, value);
        }
        return this;
    }

    public RemoteConfigServer start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        return this;
    }

    /** The URL the app's remote-config setting points at. */
    public String configUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
    }

    public int requestCount() {
        return requests.get();
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        requests.incrementAndGet();
        String body;
        int status;
        if (!"GET".equals(exchange.getRequestMethod())) {
            status = 405;
            body = "{\"error\":\"GET only\"}";
        } else if (!PATH.equals(exchange.getRequestURI().getPath())) {
            status = 404;
            body = "{\"error\":\"not found\"}";
        } else {
            synchronized (this) {
                body = new Gson().toJson(values);
            }
            status = 200;
        }
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}

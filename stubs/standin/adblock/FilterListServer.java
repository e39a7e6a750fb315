// Stand-in for the filter-list hosts (easylist.to and the like): a local HTTP server that serves
// the lists it holds as plain text, with Last-Modified, answering If-Modified-Since with 304 when
// a list has not changed since. The app's settings point the default list URL here.
package standin.adblock;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public final class FilterListServer {

    private static final class Held {
        final byte[] body;
        final long modifiedSeconds;

        Held(byte[] body, long modifiedSeconds) {
            this.body = body;
            this.modifiedSeconds = modifiedSeconds;
        }
    }

    private final Map<String, Held> lists = new ConcurrentHashMap<>();
    private HttpServer server;

    /** Serves text at path (for example "/easylist/easylist.txt"), modified now. */
    public void put(String path, String text) {
        Held old = lists.get(path);
        long now = System.currentTimeMillis() / 1000;
        // a changed list must look newer than the copy a client already holds
        long modified = old != null && old.modifiedSeconds >= now ? old.modifiedSeconds + 1 : now;
        lists.put(path, new Held(text.getBytes(StandardCharsets.UTF_8), modified));
    }

    public synchronized String start() throws IOException {
        if (server == null) {
            server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            server.createContext("/", this::handle);
            server.start();
        }
        return baseUrl();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            Held held = lists.get(exchange.getRequestURI().getPath());
            // Every method but GET, HEAD included, gets 404 here, whereas a web host answers HEAD
            // with the headers alone.
            if (!"GET".equals(exchange.getRequestMethod()) || held == null) {
                exchange.sendResponseHeaders(404, -1);
                return;
            }
            exchange.getResponseHeaders().set("Last-Modified", httpDate(held.modifiedSeconds));
            String since = exchange.getRequestHeaders().getFirst("If-Modified-Since");
            if (since != null && parseHttpDate(since) >= held.modifiedSeconds) {
                exchange.sendResponseHeaders(304, -1);
                return;
            }
            exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
            exchange.sendResponseHeaders(200, held.body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(held.body);
            }
        } finally {
            exchange.close();
        }
    }

    private static SimpleDateFormat format() {
        SimpleDateFormat f = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("GMT"));
        return f;
    }

    private static String httpDate(long seconds) {
        return format().format(new Date(seconds * 1000));
    }

    private static long parseHttpDate(String text) {
        try {
            return format().parse(text).getTime() / 1000;
        } catch (java.text.ParseException e) {
            return -1;
        }
    }
}

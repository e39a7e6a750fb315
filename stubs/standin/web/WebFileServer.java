// Stand-in for a web site that offers files for download, on this machine: a small HTTP server
// serving the files of a local directory. "/" is a page linking every file; "/files/<name>"
// answers GET and HEAD with the file's Content-Type (from its name), Content-Length and
// "Content-Disposition: attachment; filename=...", as a download site does; "/page/<name>" is a
// page whose one link leads to that file; anything else is 404. It remembers each request's
// method, path, Cookie, User-Agent and Referer, which tests read to see what the app sent.
package standin.web;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Serves the files of one local directory over HTTP on the loopback address, recording every
 * request in requests before routing it, so a test constructs it, reads baseUrl or fileUrl, and
 * calls stop when done.
 */
public final class WebFileServer {
    /** One request as the server saw it. */
    public static final class Request {
        public final String method;
        public final String path;
        public final String cookie;
        public final String userAgent;
        public final String referer;

        Request(HttpExchange exchange) {
            method = exchange.getRequestMethod();
            path = exchange.getRequestURI().getPath();
            cookie = exchange.getRequestHeaders().getFirst("Cookie");
            userAgent = exchange.getRequestHeaders().getFirst("User-Agent");
            referer = exchange.getRequestHeaders().getFirst("Referer");
        }
    }

    public final List<Request> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;
    private final File root;

    public WebFileServer(File root) throws IOException {
        this.root = root;
        // Port 0 lets the system pick a free port, so the address is known only through baseUrl
        // after construction.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    /** The address of a file's download. */
    public String fileUrl(String name) {
        return baseUrl() + "files/" + name;
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            requests.add(new Request(exchange));
            String method = exchange.getRequestMethod();
            // URLDecoder applies form decoding, so a plus sign in the path becomes a space here,
            // which a real web server does not do for paths.
            String path = URLDecoder.decode(exchange.getRequestURI().getRawPath(), "UTF-8");
            if (!method.equals("GET") && !method.equals("HEAD")) {
                send(exchange, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8));
            } else if (path.equals("/")) {
                StringBuilder page = new StringBuilder("<html><body><h1>Files</h1><ul>");
                String[] names = root.list();
                Arrays.sort(names == null ? new String[0] : names);
                for (String name : names == null ? new String[0] : names) {
                    page.append("<li><a href=\"/files/").append(name).append("\">").append(name).append("</a></li>");
                }
                send(exchange, 200, "text/html; charset=utf-8", page.append("</ul></body></html>").toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/page/") && file(path.substring(6)) != null) {
                String name = path.substring(6);
                send(exchange, 200, "text/html; charset=utf-8", ("<html><body><a href=\"/files/" + name + "\">Download "
                        + name + "</a></body></html>").getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/") && file(path.substring(7)) != null) {
                File file = file(path.substring(7));
                String type = URLConnection.guessContentTypeFromName(file.getName());
                exchange.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"" + file.getName() + "\"");
                send(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
            } else {
                send(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            exchange.close();
        }
    }

    /** The file of that name directly in the root, or null (no sub-folders, no "..", no hidden files). */
    private File file(String name) {
        if (name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".")) {
            return null;
        }
        File file = new File(root, name);
        return file.isFile() ? file : null;
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        boolean head = exchange.getRequestMethod().equals("HEAD");
        if (head) {
            exchange.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
        }
        exchange.sendResponseHeaders(status, head ? -1 : body.length);
        if (!head) {
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        }
    }
}

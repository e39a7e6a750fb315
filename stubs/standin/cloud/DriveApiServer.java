// Stand-in for the Google Drive v3 API server (www.googleapis.com/drive/v3), on this machine: a
// small HTTP server written from what the Drive v3 client sends, serving the files and folders
// under a local directory to the local account's token ("local-" + account name). It answers
// files.list (q "'<id>' in parents", paged with nextPageToken), media download (alt=media, with
// Range requests answered 206) and export, and replies with Google's error shape (401, 404).
package standin.cloud;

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
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class DriveApiServer {
    private static final String FOLDER = "application/vnd.google-apps.folder";
    private final HttpServer server;
    private final File root;
    private final String accountName;
    /** Files per files.list page when the request names no pageSize (Drive's default is 100). */
    public volatile int pageSize = 100;
    /** When set, each media reply first takes a permit: a slow network whose pace a caller sets. */
    public volatile java.util.concurrent.Semaphore mediaPermits;

    public DriveApiServer(File root, String accountName) throws IOException {
        this.root = root;
        this.accountName = accountName;
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The root URL to put in the app's Drive setting, e.g. http://127.0.0.1:41234/ */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = query(ex.getRequestURI().getRawQuery());
            // Only this one fixed token is accepted, where the real service checks OAuth access
            // tokens.
            if (!("Bearer local-" + accountName).equals(ex.getRequestHeaders().getFirst("Authorization"))) {
                error(ex, 401, "Invalid Credentials");
                return;
            }
            if (path.equals("/drive/v3/files")) {
                list(ex, query);
                return;
            }
            Matcher m = Pattern.compile("/drive/v3/files/([^/]+)(/export)?").matcher(path);
            // Only GET is served. A folder id gives 404 here, where Drive's files.get returns the
            // folder's metadata. The fields parameter is ignored, so only kind, id, name and
            // mimeType ever come back.
            if (m.matches() && "GET".equals(ex.getRequestMethod())) {
                File file = fileFor(m.group(1));
                if (file == null || !file.isFile()) {
                    error(ex, 404, "File not found: " + m.group(1) + ".");
                    return;
                }
                if (!"media".equals(query.get("alt"))) {
                    reply(ex, 200, "application/json", resource(m.group(1), file).getBytes(StandardCharsets.UTF_8));
                    return;
                }
                if (mediaPermits != null) {
                    mediaPermits.acquireUninterruptibly();
                }
                byte[] bytes = Files.readAllBytes(file.toPath());
                // Export hands back the stored bytes unconverted under the requested type. Either
                // path serves any file, without Drive's checks on which kinds of file may be
                // downloaded or exported.
                String type = m.group(2) != null ? query.get("mimeType") : mimeType(file);
                String range = ex.getRequestHeaders().getFirst("Range");
                Matcher r = range == null ? null : Pattern.compile("bytes=(\\d+)-(\\d*)").matcher(range);
                if (r != null && r.matches() && bytes.length > 0) {
                    int from = Integer.parseInt(r.group(1));
                    int to = r.group(2).isEmpty() ? bytes.length - 1 : Math.min(bytes.length - 1, Integer.parseInt(r.group(2)));
                    ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + to + "/" + bytes.length);
                    reply(ex, 206, type, Arrays.copyOfRange(bytes, from, to + 1));
                } else {
                    reply(ex, 200, type, bytes);
                }
                return;
            }
            error(ex, 404, "Not Found");
        } catch (RuntimeException e) {
            error(ex, 400, "Bad Request: " + e);
        } finally {
            ex.close();
        }
    }

    private void list(HttpExchange ex, Map<String, String> query) throws IOException {
        // Only the first "'<id>' in parents" clause is read. Other terms of q, such as trashed or
        // mimeType filters, are ignored here, while Drive applies them.
        Matcher q = Pattern.compile("'([^']+)' in parents").matcher(query.getOrDefault("q", "'root' in parents"));
        File dir = q.find() ? fileFor(q.group(1)) : null;
        if (dir == null || !dir.isDirectory()) {
            error(ex, 404, "File not found: " + (dir == null ? "" : dir.getName()) + ".");
            return;
        }
        File[] children = dir.listFiles();
        List<File> all = new ArrayList<>(children == null ? Collections.emptyList() : Arrays.asList(children));
        all.sort((a, b) -> a.getName().compareTo(b.getName()));
        int size = query.containsKey("pageSize") ? Integer.parseInt(query.get("pageSize")) : pageSize;
        int from = query.containsKey("pageToken") ? Integer.parseInt(query.get("pageToken")) : 0;
        int end = Math.min(all.size(), from + size);
        StringBuilder json = new StringBuilder("{\"kind\":\"drive#fileList\",\"files\":[");
        for (int i = from; i < end; i++) {
            json.append(i > from ? "," : "").append(resource(idFor(all.get(i)), all.get(i)));
        }
        json.append("]");
        if (end < all.size()) json.append(",\"nextPageToken\":\"").append(end).append("\"");
        json.append("}");
        reply(ex, 200, "application/json", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private String resource(String id, File file) {
        return "{\"kind\":\"drive#file\",\"id\":\"" + id + "\",\"name\":\"" + file.getName().replace("\"", "\\\"")
                + "\",\"mimeType\":\"" + mimeType(file) + "\"}";
    }

    private static String mimeType(File file) {
        if (file.isDirectory()) return FOLDER;
        // A file without an extension stands for a Google document (exported, not downloaded).
        if (!file.getName().contains(".")) return "application/vnd.google-apps.document";
        String type = URLConnection.guessContentTypeFromName(file.getName());
        return type != null ? type : "application/octet-stream";
    }

    /** A file's id: "root" for the root, otherwise the hex of its path under the root (no "/"). */
    private String idFor(File file) {
        String rel = root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        StringBuilder hex = new StringBuilder("f");
        for (byte b : rel.getBytes(StandardCharsets.UTF_8)) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private File fileFor(String id) {
        if (id.equals("root")) return root;
        if (!id.matches("f([0-9a-f]{2})+")) return null;
        byte[] bytes = new byte[(id.length() - 1) / 2];
        for (int i = 0; i < bytes.length; i++) bytes[i] = (byte) Integer.parseInt(id.substring(1 + 2 * i, 3 + 2 * i), 16);
        File file = new File(root, new String(bytes, StandardCharsets.UTF_8));
        return file.exists() ? file : null;
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8), kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private static void error(HttpExchange ex, int status, String message) throws IOException {
        String json = "{\"error\":{\"code\":" + status + ",\"message\":\"" + message.replace("\"", "'") + "\",\"errors\":[{\"message\":\""
                + message.replace("\"", "'") + "\",\"domain\":\"global\",\"reason\":\"" + (status == 401 ? "authError" : "notFound") + "\"}]}}";
        reply(ex, status, "application/json; charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}

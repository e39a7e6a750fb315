// Stand-in for Dropbox's API servers (api.dropboxapi.com and content.dropboxapi.com), on this
// machine: a small HTTP server written from what the Dropbox core SDK sends, serving the files and
// folders under a local directory for the accounts whose tokens it holds. It answers
// /2/files/list_folder (+ /continue, paged), /2/files/download (bytes + Dropbox-API-Result header)
// and /2/auth/token/revoke, and replies with Dropbox's error shapes (401, 409). For the sign-in it
// approves the local account: /oauth2/authorize gives a code for a PKCE challenge, and
// /oauth2/token exchanges code + verifier for a new access token.
package standin.cloud;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public final class DropboxApiServer {
    private final HttpServer server;
    private final File root;
    private final Set<String> tokens = ConcurrentHashMap.newKeySet();
    private final Gson gson = new Gson();
    private final java.util.Map<String, String> challenges = new ConcurrentHashMap<>();
    private int issued;
    /** Entries per list_folder page (Dropbox pages long folders; has_more and a cursor go on). */
    public volatile int pageSize = 100;

    public DropboxApiServer(File root, String... accessTokens) throws IOException {
        this.root = root;
        tokens.addAll(Arrays.asList(accessTokens));
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** The base URL to put in the app's Dropbox API setting, e.g. http://127.0.0.1:41234 */
    public String url() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public boolean hasToken(String token) {
        return tokens.contains(token);
    }

    public void stop() {
        server.stop(0);
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.equals("/oauth2/authorize") || path.equals("/oauth2/token")) {
                oauth(ex, path);
                return;
            }
            String auth = ex.getRequestHeaders().getFirst("Authorization");
            String token = auth != null && auth.startsWith("Bearer ") ? auth.substring(7) : null;
            if (!"POST".equals(ex.getRequestMethod())) {
                reply(ex, 405, "text/plain", "method not allowed".getBytes(StandardCharsets.UTF_8), null);
                return;
            }
            if (token == null || !tokens.contains(token)) {
                error(ex, 401, "invalid_access_token/", "{\".tag\":\"invalid_access_token\"}");
                return;
            }
            byte[] body = readAll(ex.getRequestBody());
            switch (path) {
                case "/2/files/list_folder": {
                    JsonObject arg = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                    // Only path is read, so recursive, limit and the other list_folder options are
                    // ignored. "/" is taken as the root, which Dropbox rejects, asking for ""
                    // instead.
                    listFolder(ex, arg.get("path").getAsString(), 0);
                    return;
                }
                case "/2/files/list_folder/continue": {
                    JsonObject arg = gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class);
                    String[] cursor = new String(Base64.getUrlDecoder().decode(arg.get("cursor").getAsString()),
                            StandardCharsets.UTF_8).split("\n", 2);
                    listFolder(ex, cursor[1], Integer.parseInt(cursor[0]));
                    return;
                }
                case "/2/files/download": {
                    JsonObject arg = gson.fromJson(ex.getRequestHeaders().getFirst("Dropbox-API-Arg"), JsonObject.class);
                    File file = resolve(arg.get("path").getAsString());
                    if (file == null || !file.isFile()) {
                        // A folder path gives not_found here, where Dropbox answers path/not_file.
                        // A Range header is not honoured, so the whole file is always sent.
                        error(ex, 409, "path/not_found/", "{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}");
                        return;
                    }
                    reply(ex, 200, "application/octet-stream", Files.readAllBytes(file.toPath()),
                            metadata(file).toString());
                    return;
                }
                case "/2/auth/token/revoke":
                    tokens.remove(token);
                    reply(ex, 200, "application/json", "null".getBytes(StandardCharsets.UTF_8), null);
                    return;
                default:
                    reply(ex, 404, "text/plain", ("Unknown API function: " + path).getBytes(StandardCharsets.UTF_8), null);
            }
        } catch (RuntimeException e) {
            reply(ex, 400, "text/plain", ("Error in call: " + e).getBytes(StandardCharsets.UTF_8), null);
        } finally {
            ex.close();
        }
    }

    /** The local account's sign-in: a code for a PKCE challenge, then a token for code + verifier. */
    private synchronized void oauth(HttpExchange ex, String path) throws IOException {
        java.util.Map<String, String> params = form(path.equals("/oauth2/authorize")
                ? ex.getRequestURI().getRawQuery() : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8));
        if (path.equals("/oauth2/authorize")) {
            // No user sign-in or consent happens: every authorize request is approved at once with
            // a JSON code, where Dropbox's endpoint is a web page that redirects.
            String code = "code-" + (++issued);
            challenges.put(code, params.getOrDefault("code_challenge", ""));
            reply(ex, 200, "application/json", ("{\"code\":\"" + code + "\",\"uid\":\"1\"}").getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String challenge = challenges.remove(params.getOrDefault("code", ""));
        String verifier = params.getOrDefault("code_verifier", "");
        String expected;
        try {
            expected = Base64.getUrlEncoder().withoutPadding().encodeToString(
                    java.security.MessageDigest.getInstance("SHA-256").digest(verifier.getBytes(StandardCharsets.US_ASCII)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        // Only the PKCE code grant works here. client_id and grant_type are not checked, so a
        // refresh_token grant or a grant using client_secret without PKCE fails as invalid_grant.
        if (challenge == null || !challenge.equals(expected)) {
            reply(ex, 400, "application/json", "{\"error\":\"invalid_grant\",\"error_description\":\"code doesn't exist or has expired\"}"
                    .getBytes(StandardCharsets.UTF_8), null);
            return;
        }
        String token = "dbx-local-" + issued;
        tokens.add(token);
        // No refresh_token is issued, although Dropbox adds one when offline access is asked for.
        String json = "{\"access_token\":\"" + token + "\",\"token_type\":\"bearer\",\"expires_in\":14400,"
                + "\"uid\":\"1\",\"account_id\":\"dbid:local\",\"scope\":\"" + params.getOrDefault("scope", "") + "\"}";
        reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8), null);
    }

    private static java.util.Map<String, String> form(String raw) {
        java.util.Map<String, String> map = new java.util.HashMap<>();
        if (raw == null) return map;
        for (String pair : raw.split("&")) {
            String[] kv = pair.split("=", 2);
            map.put(java.net.URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
                    kv.length > 1 ? java.net.URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
        }
        return map;
    }

    private void listFolder(HttpExchange ex, String path, int offset) throws IOException {
        File dir = resolve(path);
        if (dir == null || !dir.isDirectory()) {
            // A path naming a file also gives not_found here, where Dropbox answers
            // path/not_folder.
            error(ex, 409, "path/not_found/", "{\".tag\":\"path\",\"path\":{\".tag\":\"not_found\"}}");
            return;
        }
        File[] children = dir.listFiles();
        List<File> all = new ArrayList<>(children == null ? Collections.emptyList() : Arrays.asList(children));
        all.sort((a, b) -> a.getName().compareTo(b.getName()));
        int end = Math.min(all.size(), offset + pageSize);
        StringBuilder entries = new StringBuilder();
        for (int i = offset; i < end; i++) {
            entries.append(i > offset ? "," : "").append(metadata(all.get(i)));
        }
        String cursor = Base64.getUrlEncoder().encodeToString((end + "\n" + path).getBytes(StandardCharsets.UTF_8));
        String json = "{\"entries\":[" + entries + "],\"cursor\":\"" + cursor + "\",\"has_more\":" + (end < all.size()) + "}";
        reply(ex, 200, "application/json", json.getBytes(StandardCharsets.UTF_8), null);
    }

    /** "" or "/" is the root; other paths start with "/" and are matched without regard to case. */
    private File resolve(String path) {
        File current = root;
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            File[] children = current.listFiles();
            File match = null;
            for (File child : children == null ? new File[0] : children) {
                if (child.getName().equalsIgnoreCase(part)) match = child;
            }
            if (match == null) return null;
            current = match;
        }
        return current;
    }

    private JsonObject metadata(File file) {
        String display = "/" + root.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        JsonObject o = new JsonObject();
        o.addProperty(".tag", file.isDirectory() ? "folder" : "file");
        o.addProperty("name", file.getName());
        // The id comes from the lower-cased path, so it changes when a file is renamed, unlike
        // Dropbox's ids. File entries here also lack the content_hash that Dropbox sends.
        o.addProperty("id", "id:" + Integer.toHexString(display.toLowerCase(Locale.ROOT).hashCode()));
        o.addProperty("path_lower", display.toLowerCase(Locale.ROOT));
        o.addProperty("path_display", display);
        if (file.isFile()) {
            SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.ROOT);
            format.setTimeZone(TimeZone.getTimeZone("UTC"));
            String modified = format.format(new Date(file.lastModified()));
            o.addProperty("client_modified", modified);
            o.addProperty("server_modified", modified);
            o.addProperty("rev", String.format("%016x", file.lastModified()));
            o.addProperty("size", file.length());
        }
        return o;
    }

    private void error(HttpExchange ex, int status, String summary, String error) throws IOException {
        String json = "{\"error_summary\":\"" + summary + "\",\"error\":" + error + "}";
        reply(ex, status, "application/json", json.getBytes(StandardCharsets.UTF_8), null);
    }

    private static void reply(HttpExchange ex, int status, String type, byte[] body, String apiResult) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (apiResult != null) ex.getResponseHeaders().set("Dropbox-API-Result", apiResult);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        return in.readAllBytes();
    }
}

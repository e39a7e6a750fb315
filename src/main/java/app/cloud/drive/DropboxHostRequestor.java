/*
 * Each of the four request methods passes its URL through route and then delegates to the SDK's
 * standard requestor with the same headers. route swaps a leading API or CONTENT prefix for the
 * matching configured base URL and keeps the rest of the URL unchanged. Any other URL passes
 * through untouched. The two base URLs are fixed at construction.
 */
package app.cloud.drive;

import com.dropbox.core.http.HttpRequestor;
import com.dropbox.core.http.StandardHttpRequestor;

import java.io.IOException;

/**
 * The Dropbox client's HTTP requestor, with the API and content hosts taken from the settings
 * (dropbox_api_url, dropbox_content_url; Dropbox's own hosts by default). The SDK always builds
 * https URLs on its own hosts; requests to those hosts go to the configured base URLs instead.
 */
public final class DropboxHostRequestor extends HttpRequestor {
    public static final String API = "https://api.dropboxapi.com";
    public static final String CONTENT = "https://content.dropboxapi.com";

    private final String apiUrl;
    private final String contentUrl;

    /**
     * Every call is delegated here, so apart from the host the requests are the SDK's usual ones.
     */
    private final HttpRequestor standard = StandardHttpRequestor.INSTANCE;

    public DropboxHostRequestor(String apiUrl, String contentUrl) {
        this.apiUrl = apiUrl;
        this.contentUrl = contentUrl;
    }

    /**
     * Only a literal prefix is replaced and the rest is appended as is; for example API +
     * "/2/files/list_folder" becomes apiUrl + "/2/files/list_folder", so the base URLs are joined
     * directly to a path that starts with a slash.
     */
    private String route(String url) {
        if (url.startsWith(API)) return apiUrl + url.substring(API.length());
        if (url.startsWith(CONTENT)) return contentUrl + url.substring(CONTENT.length());
        return url;
    }

    @Override
    public HttpRequestor.Response doGet(String url, Iterable<HttpRequestor.Header> headers) throws IOException {
        // The headers pass unchanged, so a request sent to the configured host carries exactly
        // what the SDK built for its own host.
        return standard.doGet(route(url), headers);
    }

    @Override
    public HttpRequestor.Uploader startPost(String url, Iterable<HttpRequestor.Header> headers) throws IOException {
        return standard.startPost(route(url), headers);
    }

    @Override
    public HttpRequestor.Uploader startPostInStreamingMode(String url, Iterable<HttpRequestor.Header> headers) throws IOException {
        return standard.startPostInStreamingMode(route(url), headers);
    }

    @Override
    public HttpRequestor.Uploader startPut(String url, Iterable<HttpRequestor.Header> headers) throws IOException {
        return standard.startPut(route(url), headers);
    }
}

/*
 * Derives download names and extensions. guessFileName and buildTitle defer to the platform's
 * URLUtil, while getExtension parses the text itself.
 */
package files;

import android.webkit.URLUtil;

/** Names and extensions of downloads, from their address and the server's headers. */
public final class UrlUtils {

    private UrlUtils() {
    }

    /** The lower-case extension of a URL's or file name's last segment, or "" when it has none. */
    public static String getExtension(String urlOrName) {
        if (urlOrName == null) {
            return "";
        }
        String name = urlOrName;
        int end = name.length();
        int query = name.indexOf('?');
        int fragment = name.indexOf('#');
        if (fragment >= 0) end = Math.min(end, fragment);
        // The path ends at whichever of '?' and '#' comes first, so ".../file.TAR.gz?v=2#top" is
        // cut to ".../file.TAR.gz" and yields "gz".
        if (query >= 0) end = Math.min(end, query);
        name = name.substring(name.lastIndexOf('/', end - 1) + 1, end);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1).toLowerCase(java.util.Locale.ROOT);
    }

    /** The file name a browser would give this download (Content-Disposition, then the URL). */
    public static String guessFileName(String url, String contentDisposition, String mimeType) {
        return URLUtil.guessFileName(url, contentDisposition, mimeType);
    }

    /** The confirm dialog's title: the name the server's Content-Disposition gives, else fileName. */
    public static String buildTitle(String url, String contentDisposition, String fileName) {
        if (contentDisposition == null || contentDisposition.isEmpty()) {
            return fileName;
        }
        // No MIME type is passed, so the title rests on the header and the URL alone.
        return URLUtil.guessFileName(url, contentDisposition, null);
    }
}

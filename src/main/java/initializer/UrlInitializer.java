/*
 * Loads one stored URL into the WebView, with no checks and no fallback.
 */
package initializer;

import android.webkit.WebView;

/** Opens a tab on one URL. */
public final class UrlInitializer implements TabInitializer {
    public final String url;

    public UrlInitializer(String url) {
        this.url = url;
    }

    @Override
    public void initialize(WebView webView) {
        webView.loadUrl(url);
    }
}

/*
 * Strategy for a tab's first content, given its WebView.
 */
package initializer;

import android.webkit.WebView;

/** What a new tab first shows: it loads its page into the tab's WebView. */
public interface TabInitializer {
    void initialize(WebView webView);
}

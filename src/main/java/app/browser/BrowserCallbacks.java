/*
 * Declares the callbacks a browser screen offers for page requests, loading and progress state,
 * forward navigation, security level, keyboard and find bar, WebView attachment, scrolling,
 * history selection and the options dialog; as a plain interface, every method must be
 * implemented.
 */
package app.browser;

import android.webkit.WebView;

import events.PageRequest;

public interface BrowserCallbacks {
    void onPageRequest(PageRequest request);

    void onReloadRequested();

    void onProgressChanged(int progress);

    void onTabClosed();

    void setLoading(boolean loading);

    void loadUrl(String url, boolean newTab);

    void setNavigationEnabled(boolean forwardEnabled);

    void onSecurityChanged(int securityLevel);

    void hideKeyboard();

    void hideFindBar();

    void attachWebView(WebView webView, boolean focusNewTabs);

    void onUiReady();

    void onRefresh();

    void onScrollChanged(int currentWebViewScrollY);

    void onHistoryItemSelected(BrowserPage page);

    void showOptionsDialog();
}

/*
 * Builds one WebView per tab and forwards its page, chrome and download events to BrowserFragment,
 * which owns the tab list. Incognito tabs get no DOM storage and no geolocation, and their
 * downloads go to the fragment's dialog instead of DownloadStartListener. Title, favicon and
 * progress are cached on the tab from the client callbacks, so the fragment reads them without
 * asking the WebView. pageUrl is copied at each page start for the ad blocker.
 */
package views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

import app.browser2.BrowserFragment;
import browser.InitTask;
import rd.DownloadStartListener;

/**
 * One browser tab: its WebView (pageView) with the clients that report progress, title, favicon,
 * form resubmission, site permission requests and new windows to the browser fragment.
 */
public final class BrowserTab {
    public final Context context;
    public final WebView pageView;
    public final boolean incognito;
    public final BrowserFragment browser;
    public String title;
    public Bitmap favicon;
    /**
     * It starts at 100, so a tab that has not reported progress yet reads as fully loaded.
     */
    public int progress = 100;
    /** The page the tab shows, for the ad blocker (read on the WebView's network thread). */
    public volatile String pageUrl;

    public BrowserTab(Activity activity, BrowserFragment browser, boolean incognito) {
        this.context = activity;
        this.browser = browser;
        this.incognito = incognito;
        this.pageView = new WebView(activity);
        WebSettings settings = pageView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(!incognito);
        settings.setGeolocationEnabled(!incognito);
        // InitTask.call() runs synchronously here and supplies the file whose path holds the
        // geolocation database.
        settings.setGeolocationDatabasePath(((File) new InitTask(this).call()).getPath());
        // WebView calls onCreateWindow only when multiple windows are supported.
        settings.setSupportMultipleWindows(true);
        String agent = browser.getSettings().getUserAgent();
        // Only a non-empty custom agent overrides the WebView's default.
        if (agent != null && !agent.isEmpty()) {
            settings.setUserAgentString(agent);
        }
        // Downloads go to the download confirmation; an incognito tab hands them to the browser,
        // which ignores them.
        if (incognito) {
            pageView.setDownloadListener((url, userAgent, contentDisposition, mimeType, length) ->
                    browser.showDownloadDialog(url, userAgent));
        } else {
            pageView.setDownloadListener(new DownloadStartListener(activity, browser, pageView));
        }
        pageView.setWebViewClient(new TabWebViewClient());
        pageView.setWebChromeClient(new TabChromeClient());
        // setOnScrollChangeListener exists only from API 23, so older devices report no scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            pageView.setOnScrollChangeListener((v, x, y, oldX, oldY) -> browser.onPageScrolled(this, y, oldY));
        }
    }

    public WebView getPageView() {
        return pageView;
    }

    public String getUrl() {
        String url = pageView.getUrl();
        // A WebView with nothing loaded returns null. The empty string spares callers such as
        // getTitle a null check.
        return url == null ? "" : url;
    }

    /** The page's title; before it arrives, the URL; for a blank tab, "untitled". */
    public String getTitle() {
        if (title != null && !title.isEmpty()) {
            return title;
        }
        String url = getUrl();
        return url.isEmpty() ? browser.untitled.untitledTitle : url;
    }

    public void loadUrl(String url) {
        // Clearing these before loading makes getTitle show the new URL rather than the last
        // page's title until onReceivedTitle arrives.
        title = null;
        favicon = null;
        pageView.loadUrl(url);
    }

    public void saveState(Bundle outState) {
        pageView.saveState(outState);
    }

    public void destroy() {
        // Loading stops and the chrome client is detached before destroy, so no progress or title
        // callbacks reach the fragment for a tab being torn down.
        pageView.stopLoading();
        pageView.setWebChromeClient(null);
        pageView.destroy();
    }

    final class TabWebViewClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap icon) {
            // A new page drops the old title. The icon passed here may be null.
            title = null;
            favicon = icon;
            // It is set before the fragment hears of the start, so the new page's requests are
            // judged against the new URL.
            pageUrl = url;
            browser.onTabPageStarted(BrowserTab.this, url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            browser.onTabPageFinished(BrowserTab.this, url);
        }

        /** The ad blocker answers blocked requests with an empty response. */
        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            // Returning null lets WebView load the request normally. With no ad blocker, every
            // request goes through.
            return browser.adBlocker == null ? null : browser.adBlocker.shouldInterceptRequest(pageUrl, request);
        }

        @Override
        public void onFormResubmission(WebView view, Message dontResend, Message resend) {
            // The fragment gets both messages, and sending one of them decides whether the form is
            // posted again.
            browser.handleFormResubmission(resend, dontResend);
        }
    }

    final class TabChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            progress = newProgress;
            browser.onTabProgress(BrowserTab.this, newProgress);
        }

        @Override
        public void onReceivedTitle(WebView view, String receivedTitle) {
            title = receivedTitle;
            browser.onTabTitle(BrowserTab.this, receivedTitle);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            favicon = icon;
            browser.onTabIcon(BrowserTab.this, icon);
        }

        @Override
        public void onPermissionRequest(PermissionRequest request) {
            browser.onPermissionRequest(request);
        }

        @Override
        public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
            // The new tab is made by the fragment. Its WebView goes back through the transport,
            // and sending the message lets the opening page's new window load into it. Returning
            // true tells WebView that a window was created.
            BrowserTab tab = browser.newTab(null, true);
            WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
            transport.setWebView(tab.pageView);
            resultMsg.sendToTarget();
            return true;
        }

        @Override
        public void onCloseWindow(WebView window) {
            // When a page closes its own window, the fragment removes this tab.
            browser.removeTab(BrowserTab.this);
        }
    }
}

/*
 * Declares the callbacks a browser host implements so tabs and web clients can drive its UI. These
 * cover navigation, adding and removing tabs, the toolbar and find bar, dialogs and prompts, page
 * progress, the favicon, the security indicator and showing history. Implementations also let
 * callers read back the TabManager, the progress value and whether a page is loading.
 */
package browser2;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Message;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;

import app.browser.TabManager;

import com.brinevo.android.mymedia.browser.database.WebPage;

import views.BrowserTab;

public interface BrowserCallbacks {

    int getProgress();

    void updateUi();

    void goBack();

    void goForward();

    void closeTab();

    /**
     * Gets the URL to download together with the user agent string to send with it.
     */
    void showDownloadDialog(String url, String userAgent);

    void hideToolbar();

    void showFindBar();

    void showSettings();

    /**
     * callback is the WebChromeClient callback that the implementer invokes when the custom view is
     * dismissed.
     */
    void showCustomView(View view, int requestedOrientation, WebChromeClient.CustomViewCallback callback);

    void addTab(BrowserTab tab);

    void clearHistory();

    /**
     * The icon arrives both as a raw Bitmap and as a BitmapDrawable, so the implementer can use
     * whichever form its views need.
     */
    void setFavicon(Bitmap icon, BitmapDrawable favicon);

    void setSecureIndicator(boolean secure);

    void setTabIndex(int index);

    void setLoading(boolean isLoading);

    void handleFormResubmission(Message msg);

    void openNewTab();

    void removeTab(BrowserTab tabToRemove);

    /**
     * The callback gets the chosen file URIs, in the same Uri[] shape that WebChromeClient's file
     * chooser uses.
     */
    void showFileChooser(ValueCallback<Uri[]> callback);

    void showProgress(int progress);

    void setPageIndex(int index);

    void showHistoryEntry(WebPage entry);

    void hideKeyboard();

    void setSystemUiFlags(int visibility);

    void reloadPage();

    void setCurrentEntry(WebPage entry, String url);

    void showHistoryItem(WebPage historyItem);

    void showHomePage();

    void dismissDialogs();

    void showPrompt(String url, boolean tabsAreEmpty);

    TabManager getTabManager();

    boolean isPageLoading();
}

/*
 * BrowserFragment implements this interface, and its closeBrowser closes every tab.
 */
package app.browser;

/** The browser screen as its presenter and the close-browser callback see it. */
public interface BrowserView {
    void closeBrowser();
}

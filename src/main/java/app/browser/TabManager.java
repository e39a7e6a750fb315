/*
 * TabsModel implements this interface; indexOfCurrentTab gives -1 while no tab is current.
 */
package app.browser;

import views.BrowserTab;

/** The open tabs as the tab list sees them. */
public interface TabManager {
    int size();

    BrowserTab getTab(int index);

    int indexOfCurrentTab();
}

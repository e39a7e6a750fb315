package app.browser;

import views.NotificationText;

/** The open tabs as the tab list sees them. */
public interface TabManager {
    int size();

    NotificationText getTab(int index);

    int indexOfCurrentTab();
}

/*
 * Immutable pair of URL and title shared by history, suggestion and bookmark rows; the public
 * final fields and the getters give the same values.
 */
package com.brinevo.android.mymedia.browser.database;

/**
 * A page the browser can show in a list: its URL (null for a plain search term) and title.
 * History entries (LinkItem), search suggestions (SuggestionItem) and bookmark entries extend it.
 */
public abstract class WebPage {

    public final String url;
    public final String title;

    protected WebPage(String url, String title) {
        this.url = url;
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}

package com.brinevo.android.mymedia.browser.database;

/**
 * A web page as the address bar, the history and the bookmarks list it: a URL and a title.
 * History entries (LinkItem), search suggestions (SuggestionItem) and bookmark entries extend it.
 */
public abstract class WebPage {
    private final String url;
    private final String title;

    protected WebPage(String url, String title) {
        this.url = url;
        this.title = title;
    }

    /** Null for a search suggestion, whose title is the search term. */
    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }
}

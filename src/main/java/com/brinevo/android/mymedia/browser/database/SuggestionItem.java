/*
 * A suggestion row in which isSearch, fixed at construction, tells a search term apart from a page
 * to open.
 */
package com.brinevo.android.mymedia.browser.database;

/** A suggestion from the search engine: a search term (isSearch) or a page to open. */
public final class SuggestionItem extends WebPage {
    private final boolean search;

    public SuggestionItem(String url, String title, boolean isSearch) {
        super(url, title);
        this.search = isSearch;
    }

    public boolean isSearch() {
        return search;
    }
}

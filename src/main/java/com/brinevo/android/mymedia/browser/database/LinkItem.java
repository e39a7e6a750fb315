/*
 * Adds the last visit time to a page's URL and title; the value is stored exactly as given.
 */
package com.brinevo.android.mymedia.browser.database;

/** A visited page from the history store. */
public final class LinkItem extends WebPage {
    public final long lastTimeVisited;

    public LinkItem(String url, String title, long lastTimeVisited) {
        super(url, title);
        this.lastTimeVisited = lastTimeVisited;
    }
}

/*
 * Injectable class with an empty constructor and no other members.
 */
package app.bookmarks;

import javax.inject.Inject;

public final class BookmarkParserFactory {

    @Inject
    public BookmarkParserFactory() {
    }
}

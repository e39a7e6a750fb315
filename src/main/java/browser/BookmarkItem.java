package browser;

import android.graphics.Bitmap;

import java.util.Objects;

import bookmarks.BookmarkEditor;

/** A row of the bookmarks drawer: the bookmark or folder, and its favicon once loaded. */
public final class BookmarkItem {

    public final BookmarkEditor bookmark;
    public Bitmap icon;

    public BookmarkItem(BookmarkEditor bookmark, Bitmap icon) {
        this.bookmark = bookmark;
        this.icon = icon;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BookmarkItem && ((BookmarkItem) o).bookmark.equals(bookmark)
                && Objects.equals(((BookmarkItem) o).icon, icon);
    }

    @Override
    public int hashCode() {
        return bookmark.hashCode();
    }
}

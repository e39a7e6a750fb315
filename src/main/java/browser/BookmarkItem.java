/*
 * Pairs a bookmark with its loaded favicon for list diffing. Equality includes the icon reference,
 * so loading an icon makes the item differ. hashCode uses only the bookmark, which still agrees
 * with equals.
 */
package browser;

import android.graphics.Bitmap;

import java.util.Objects;

import bookmarks.Bookmark;

/** A row of the bookmarks drawer: the bookmark or folder, and its favicon once loaded. */
public final class BookmarkItem {

    public final Bookmark bookmark;
    /**
     * Mutable: the drawer fills it in place once the favicon arrives.
     */
    public Bitmap icon;

    public BookmarkItem(Bookmark bookmark, Bitmap icon) {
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

package browser;

import java.util.List;

/**
 * Diffs a snapshot of old items against the adapter's current items. oldItems must not be the same
 * list object as host.items, or no change is detected.
 */
public final class BookmarkDiffCallback extends androidx.recyclerview.widget.k_2.b_2 {
    public final List<BookmarkItem> oldItems;
    public final BookmarksView.BookmarkAdapter host;

    @Override
    public final int c() {
        // New size comes from the adapter's current list. Old positions index oldItems and new
        // positions index host.items.
        return this.host.items.size();
    }

    @Override
    public final int d() {
        return this.oldItems.size();
    }

    @Override
    public final boolean a(int oldItemPosition, int newItemPosition) {
        // Whole-item equality, so any changed field counts as a change.
        return gj.g_2.a(this.oldItems.get(oldItemPosition), this.host.items.get(newItemPosition));
    }

    @Override
    public final boolean b(int oldItemPosition, int newItemPosition) {
        // Items with the same bookmark key are the same row, even if their contents differ.
        return gj.g_2.a(this.oldItems.get(oldItemPosition).bookmark.getKey(), this.host.items.get(newItemPosition).bookmark.getKey());
    }

    public BookmarkDiffCallback(List<BookmarkItem> receiver, BookmarksView.BookmarkAdapter host) {
        super();
        this.oldItems = receiver;
        this.host = host;
    }
}

package browser;

import java.util.List;

/**
 * Diffs a snapshot of old items against the adapter's current items. oldItems must not be the same
 * list object as adapter.items, or no change is detected.
 */
public final class BookmarkDiffCallback extends androidx.recyclerview.widget.DiffUtil.Callback {
    public final List<BookmarkItem> oldItems;
    public final BookmarksView.BookmarkAdapter adapter;

    @Override
    public final int getNewListSize() {
        // New size comes from the adapter's current list. Old positions index oldItems and new
        // positions index adapter.items.
        return this.adapter.items.size();
    }

    @Override
    public final int getOldListSize() {
        return this.oldItems.size();
    }

    @Override
    public final boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        // Whole-item equality, so any changed field counts as a change.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.oldItems.get(oldItemPosition), this.adapter.items.get(newItemPosition));
    }

    @Override
    public final boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Items with the same bookmark key are the same row, even if their contents differ.
        return kotlin.jvm.internal.Intrinsics.areEqual(this.oldItems.get(oldItemPosition).bookmark.getKey(), this.adapter.items.get(newItemPosition).bookmark.getKey());
    }

    public BookmarkDiffCallback(List<BookmarkItem> oldItems, BookmarksView.BookmarkAdapter adapter) {
        super();
        this.oldItems = oldItems;
        this.adapter = adapter;
    }
}

/*
 * Receives a loaded favicon bitmap and stores it on the bookmark item. It puts the bitmap on
 * screen only while the view holder's favicon tag still equals the tag captured at construction,
 * because the holder may since have been rebound to another item.
 */
package browser;

import android.graphics.Bitmap;

public final class BitmapLoadCallback extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {
    public final BookmarkItem item;
    public final BookmarksView.BookmarkViewHolder viewHolder;
    public final String tag;

    @Override
    public final Object invoke(Object icon) {
        Bitmap bitmap = (Bitmap) icon;
        this.item.icon = bitmap;

        // only show the bitmap if the view still belongs to this item
        if (kotlin.jvm.internal.Intrinsics.areEqual(this.viewHolder.favicon.getTag(), this.tag)) {
            this.viewHolder.favicon.setImageBitmap(bitmap);
        }

        return kotlin.Unit.INSTANCE;
    }

    public BitmapLoadCallback(BookmarkItem item, BookmarksView.BookmarkViewHolder viewHolder, String tag) {
        // 1 is the arity, since invoke takes exactly one argument.
        super(1);
        this.item = item;
        this.viewHolder = viewHolder;
        this.tag = tag;
    }
}

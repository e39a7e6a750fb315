package browser;

import android.graphics.Bitmap;

public final class BitmapLoadCallback extends gj.h_2 implements fj.l_2 {
    public final BookmarkItem holder;
    public final BookmarksView.BookmarkViewHolder viewHolder;
    public final String tag;

    @Override
    public final Object b(Object receiver) {
        Bitmap value = (Bitmap) receiver;
        // Stored on the item even if the view has moved on, so a later bind can reuse the icon.
        this.holder.icon = value;

        // only show the bitmap if the view still belongs to this item
        if (gj.g_2.a(this.viewHolder.favicon.getTag(), this.tag)) {
            this.viewHolder.favicon.setImageBitmap(value);
        }

        return ui.l_2.a;
    }

    public BitmapLoadCallback(BookmarkItem holder, BookmarksView.BookmarkViewHolder viewHolder, String tag) {
        // 1 is the callback's arity, matching the single Bitmap argument.
        super(1);
        this.holder = holder;
        this.viewHolder = viewHolder;
        this.tag = tag;
    }
}

/*
 * Gives every grid position a span of one, so each item fills exactly one column cell.
 */
package app.cloud.ui;

import androidx.recyclerview.widget.GridLayoutManager;

public final class SingleSpanLookup extends GridLayoutManager.SpanSizeLookup {
    @Override
    public final int getSpanSize(int position) {
        return 1;
    }
}

/*
 * Draws a grey handle that follows a RecyclerView's vertical scroll, and turns a touch anywhere on
 * the strip into a jump to the same relative position. setViews must be called first; until then
 * the handle stays hidden and touches pass through.
 */
package com.brinevo.android.mymedia.filemanager.commons.views;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

/** A drag handle at the list's right edge that follows and sets the scroll position. */
public class FastScroller extends FrameLayout {

    private RecyclerView recyclerView;
    private final View handle;

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        handle = new View(context);
        handle.setBackgroundColor(Color.GRAY);
        addView(handle, new LayoutParams(12, 96));
        handle.setVisibility(GONE);
    }

    public void setViews(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                setScrollToY(rv.computeVerticalScrollOffset());
            }
        });
    }

    /** Places the handle for a list scrolled down by y pixels. */
    public void setScrollToY(int y) {
        if (recyclerView == null) return;
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        handle.setVisibility(range > 0 ? VISIBLE : GONE);
        // Example: a range of 1000, y of 250, a 500 px strip and a 96 px handle give 404 × 0.25 =
        // 101 px from the top.
        if (range > 0) handle.setY((getHeight() - handle.getHeight()) * (float) y / range);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (recyclerView == null || handle.getVisibility() != VISIBLE) return super.onTouchEvent(event);
        int range = recyclerView.computeVerticalScrollRange() - recyclerView.computeVerticalScrollExtent();
        // Every touch event, down and up included, turns its height fraction (clamped to 0..1)
        // into a point in the scroll range and scrolls by the difference from the current offset.
        // The max with 1 avoids dividing by zero before layout.
        float fraction = Math.max(0f, Math.min(1f, event.getY() / Math.max(1, getHeight())));
        recyclerView.scrollBy(0, (int) (fraction * range) - recyclerView.computeVerticalScrollOffset());
        return true;
    }
}

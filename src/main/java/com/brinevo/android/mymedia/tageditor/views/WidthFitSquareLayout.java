package com.brinevo.android.mymedia.tageditor.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A FrameLayout that makes itself a square whose height follows its width
 * while fitWidth is turned on; otherwise it measures normally.
 */
public class WidthFitSquareLayout extends FrameLayout {

    /**
     * Read only in onMeasure. After changing it, call requestLayout() for the new size to apply.
     */
    public boolean fitWidth = true;

    public WidthFitSquareLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WidthFitSquareLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // An exact 300px width spec reused as the height spec gives 300x300.
        super.onMeasure(widthMeasureSpec, fitWidth ? widthMeasureSpec : heightMeasureSpec);
    }
}

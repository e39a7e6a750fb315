/*
 * A GridLayoutManager whose only change is reporting no support for predictive item animations;
 * whoever creates or updates it sets the span count.
 */
package com.brinevo.android.mymedia.filemanager.commons.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.GridLayoutManager;

/** The grid layout manager of the file lists (one column in list mode). */
public class MyGridLayoutManager extends GridLayoutManager {

    public MyGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MyGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        return false;
    }
}

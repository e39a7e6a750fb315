/*
 * Feeds each touch to a pinch detector while a ZoomListener is set, and still passes the touch on,
 * so scrolling keeps working. The detector adds up the pinch scale and turns it into single zoomIn
 * or zoomOut steps.
 */
package com.brinevo.android.mymedia.filemanager.commons.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.recyclerview.widget.RecyclerView;

/** The file lists' RecyclerView: pinch zoom changes the grid's column count through a ZoomListener. */
public class MyRecyclerView extends RecyclerView {

    /** Told when the user pinches in (fewer columns) or out (more columns). */
    public interface ZoomListener {
        void zoomIn();

        void zoomOut();
    }

    private ZoomListener zoomListener;
    private final ScaleGestureDetector scaleDetector;

    public MyRecyclerView(Context context) {
        this(context, null);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            // Product of the scale factors since the gesture began or since the last step fired.
            private float scale = 1f;

            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                scale = 1f;
                // Without a listener the detector ignores the whole gesture.
                return zoomListener != null;
            }

            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale *= detector.getScaleFactor();
                if (zoomListener == null) return false;
                // Spreading the fingers grows scale: factors 1.1 then 1.2 give 1.32, which is
                // above 1.25, so zoomIn fires and counting restarts. One long pinch can fire
                // several steps. A scale below 0.8 calls zoomOut.
                if (scale > 1.25f) {
                    zoomListener.zoomIn();
                    scale = 1f;
                } else if (scale < 0.8f) {
                    zoomListener.zoomOut();
                    scale = 1f;
                }
                return true;
            }
        });
    }

    public void setupZoomListener(ZoomListener listener) {
        this.zoomListener = listener;
    }

    public ZoomListener getZoomListener() {
        return zoomListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (zoomListener != null) scaleDetector.onTouchEvent(ev);
        return super.dispatchTouchEvent(ev);
    }
}

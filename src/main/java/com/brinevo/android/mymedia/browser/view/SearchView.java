package com.brinevo.android.mymedia.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

import androidx.appcompat.R;

import java.util.concurrent.TimeUnit;

/**
 * A custom {@link android.widget.AutoCompleteTextView} that notifies an {@link OnPreFocusListener} of an incoming
 * focus event.
 */
public final class SearchView extends AppCompatAutoCompleteTextView {
    public OnPreFocusListener onPreFocusListener;

    /**
     * Set on DOWN and cleared on CANCEL, so an UP whose gesture was cancelled or never started
     * does not notify.
     */
    public boolean touchStarted;
    public long touchDownTime;

    public SearchView(Context context, AttributeSet attrs) {
        this(context, attrs, R.attr.autoCompleteTextViewStyle);
    }

    public SearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_CANCEL:
                touchStarted = false;
                break;
            case MotionEvent.ACTION_DOWN:
                touchDownTime = System.nanoTime();
                touchStarted = true;
                break;
            case MotionEvent.ACTION_UP:
                if (touchStarted) {
                    // nanoTime is monotonic, so the elapsed time cannot go negative. It is
                    // converted to milliseconds to match the long-press timeout. A 300 ms press
                    // against a 500 ms timeout counts as a short tap.
                    long elapsedMillis = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - touchDownTime);

                    boolean isLongClick = elapsedMillis >= ViewConfiguration.getLongPressTimeout();

                    // Only short taps notify; presses at or past the timeout do not.
                    if (!isLongClick) {
                        OnPreFocusListener listener = onPreFocusListener;
                        if (listener != null) {
                            listener.onPreFocus();
                        }
                    }
                }
                break;
        }

        // The event always reaches the superclass. On UP the listener runs before the superclass
        // handles the tap, which is what makes it a pre-focus call.
        return super.onTouchEvent(event);
    }

    public final OnPreFocusListener getOnPreFocusListener() {
        return onPreFocusListener;
    }

    public final void setOnPreFocusListener(OnPreFocusListener onPreFocusListener) {
        this.onPreFocusListener = onPreFocusListener;
    }

    /**
     * A focus listener. The listener notifies implementors when the
     * {@link #onPreFocus()} function is called before the actual focus
     * takes place.
     */
    public interface OnPreFocusListener {
        /**
         * Called when an incoming focus is received, but before it actually
         * occurs.
         */
        void onPreFocus();
    }

}

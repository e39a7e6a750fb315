/*
 * Draws a tab counter: a rounded-rectangle outline with a number centered inside it. The
 * constructor reads the color, text size, corner radius and border width from styled attributes
 * into one shared Paint and the fields. updateCount stores the number and invalidates the view so
 * that onDraw repaints it. onDraw fills the whole view, erases an inset rounded rectangle with the
 * CLEAR mode so only a border ring is left, then draws the formatted count on top.
 */
package com.brinevo.android.mymedia.browser.icon;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import java.text.NumberFormat;

import androidx.core.os.ConfigurationCompat;

import com.axmobileapps.boltbrowser.R;

public final class TabCountView extends View {
    /**
     * Formats the count for the first locale of the configuration at construction time, for
     * example adding grouping separators to large counts.
     */
    public final NumberFormat numberFormat;

    public final PorterDuffXfermode clearMode;
    public final PorterDuffXfermode srcOverMode;
    public final Paint paint;
    public final RectF bounds;

    public float cornerRadius;
    public float borderWidth;
    public int count;

    public TabCountView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TabCountView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The locale is fixed here, so a later locale change is only seen by a newly built view.
        numberFormat = NumberFormat.getInstance(ConfigurationCompat.getLocales(context.getResources().getConfiguration()).get(0));
        clearMode = new PorterDuffXfermode(PorterDuff.Mode.CLEAR);
        srcOverMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER);
        bounds = new RectF();

        // A software layer gives the view its own offscreen buffer, so the CLEAR step in onDraw
        // erases pixels inside this view's layer only.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        paint = new Paint();
        paint.setTypeface(Typeface.create(Typeface.SANS_SERIF, Typeface.BOLD));
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);

        TypedArray array = context.obtainStyledAttributes(
            attrs, R.styleable.TabCountView, 0, 0
        );
        // The 14f fallback is returned as given, so it is 14 px, not 14 sp.
        paint.setColor(array.getColor(R.styleable.TabCountView_tabCountColor, Color.BLACK));
        paint.setTextSize(array.getDimension(R.styleable.TabCountView_tabCountTextSize, 14f));
        cornerRadius = array.getDimension(R.styleable.TabCountView_tabCountCornerRadius, 0f);
        // Both default to 0: square corners, and an inner rectangle equal to the full view, so the
        // clear step erases the whole fill.
        borderWidth = array.getDimension(R.styleable.TabCountView_tabCountBorderWidth, 0f);
        array.recycle();
    }

    @Override
    public final void onDraw(Canvas canvas) {
        String countText =
            numberFormat.format(count);

        paint.setXfermode(srcOverMode);
        bounds.set(0f, 0f, getWidth(), getHeight());
        canvas.drawRoundRect(bounds, cornerRadius, cornerRadius, paint);

        // punch out the inner area, leaving only the border
        paint.setXfermode(clearMode);
        // The inner curve is one pixel tighter than the outer one so it stays inside it, for
        // example outer 8 and inner 7.
        float innerRadius = cornerRadius - 1;
        bounds.set(
            borderWidth,
            borderWidth,
            getWidth() - borderWidth,
            getHeight() - borderWidth
        );
        canvas.drawRoundRect(bounds, innerRadius, innerRadius, paint);

        paint.setXfermode(srcOverMode);
        float xPos = getWidth() / 2f;
        // Ascent is negative and descent positive, so subtracting their average moves the baseline
        // down to center the glyphs. With height 40, ascent -11 and descent 3, the baseline is 20
        // - (-4) = 24. getHeight() / 2 is integer division, so a height of 41 also gives 20.
        float yPos = (getHeight() / 2

                - ((paint.descent() + paint.ascent()) / 2));
        canvas.drawText(countText, xPos, yPos, paint);

        super.onDraw(canvas);
    }

    /** Shows the number of open tabs. */
    public final void updateCount(int count) {
        // Every call repaints, even when the count is unchanged.
        this.count = count;
        invalidate();
    }
}

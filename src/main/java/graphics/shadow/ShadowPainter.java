/*
 * Holds the paints, path and gradient stops used to draw a shadow. The constructor creates the
 * paints and sets the shadow colour through applyColor. applyColor derives a start, middle and end
 * colour from one base colour and gives only the start colour to shadowPaint.
 */
package graphics.shadow;

import android.graphics.Paint;
import android.graphics.Path;

public final class ShadowPainter {
    /**
     * Stop positions for gradients. threeColors and fourColors are zero-filled arrays of matching
     * length.
     */
    public static final float[] threeStops = {0.0F, 0.5F, 1.0F};
    public static final int[] threeColors = new int[3];
    public static final float[] fourStops = {0.0F, 0.0F, 0.5F, 1.0F};
    public static final int[] fourColors = new int[4];

    public final Paint shadowPaint;
    public final Paint clearPaint;
    public final Paint blurPaint;
    public final Paint copyPaint;
    public final Path shadowPath = new Path();
    public int startColor;
    public int midColor;
    public int endColor;

    public ShadowPainter() {
        this.clearPaint = new Paint();
        this.shadowPaint = new Paint();
        this.applyColor(-16777216);
        this.clearPaint.setColor(0);
        this.blurPaint = new Paint(4);
        this.blurPaint.setStyle(Paint.Style.FILL);
        // copyPaint starts as a copy of blurPaint's settings, including the fill style.
        this.copyPaint = new Paint(this.blurPaint);
    }

    public void applyColor(int color) {
        this.startColor = i0.e_2.h(color, 68);
        this.midColor = i0.e_2.h(color, 20);
        this.endColor = i0.e_2.h(color, 0);
        // The mid and end colours stay in fields; only the start colour is applied to shadowPaint.
        this.shadowPaint.setColor(this.startColor);
    }
}

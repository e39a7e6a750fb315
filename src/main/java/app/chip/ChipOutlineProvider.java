/*
 * Supplies a chip's view outline from the drawable in chip.e when one exists, or otherwise an
 * outline with zero alpha.
 */
package app.chip;

import android.annotation.TargetApi;
import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import com.google.android.material.chip.Chip;

public final class ChipOutlineProvider extends ViewOutlineProvider {

    public final Chip chip;

    public ChipOutlineProvider(Chip chip) {
        this.chip = chip;
    }

    @Override
    @TargetApi(21)
    public void getOutline(View view, Outline outline) {
        com.google.android.material.chip.a_2 drawable = this.chip.e;
        if (drawable != null) {
            drawable.getOutline(outline);
        } else {
            // With no drawable, zero alpha makes any shadow cast from this outline fully
            // transparent.
            outline.setAlpha(0.0f);
        }
    }
}

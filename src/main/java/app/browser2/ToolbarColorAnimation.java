/*
 * Animation that, on every frame, blends a toolbar color and a search bar tint and applies them to
 * the fragment's views. The toolbar blend uses the current fragment.toolbarColor and startColor,
 * then writes the result back to toolbarColor. Each frame therefore starts from the color left by
 * the previous frame, not from a fixed pair. The search bar tint blends the fixed startAlpha and
 * endAlpha at the same interpolated time.
 */
package app.browser2;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.axmobileapps.boltbrowser.R;

import graphics.ColorBlender;
import kotlin.jvm.internal.Intrinsics;
import extensions.ActivityUtils;

public final class ToolbarColorAnimation extends Animation {
    public final BrowserFragment fragment;
    public final int startColor;
    public final Drawable background;
    public final int startAlpha;
    public final int endAlpha;

    @Override
    public final void applyTransformation(float interpolatedTime, Transformation t) {
        Intrinsics.checkNotNullParameter(t, "t");
        int color = ColorBlender.blend(interpolatedTime, this.fragment.toolbarColor, this.startColor);
        // background is optional. When it is null, its tint is skipped but the toolbar layout
        // still updates.
        if (background != null) {
            ActivityUtils.tint(this.background, color);
        }

        this.fragment.toolbarColor = color;
        // toolbar_layout must be present, because a null lookup throws at setBackgroundColor.
        ConstraintLayout toolbarLayout = (ConstraintLayout)this.fragment.findCachedViewById(R.id.toolbar_layout);
        toolbarLayout.setBackgroundColor(color);
        View searchBar = this.fragment.searchBarView;
        // Without a search bar view or its background drawable, only the toolbar changes.
        if (searchBar != null) {
            Drawable searchBackground = searchBar.getBackground();
            if (searchBackground != null) {
                // Unlike the toolbar color, the alpha pair stays the same across frames.
                ActivityUtils.tint(searchBackground, ColorBlender.blend(interpolatedTime, this.startAlpha, this.endAlpha));
            }
        }

    }

    public ToolbarColorAnimation(BrowserFragment fragment, int startColor, Drawable background, int startAlpha, int endAlpha) {
        this.fragment = fragment;
        this.startColor = startColor;
        this.background = background;
        this.startAlpha = startAlpha;
        this.endAlpha = endAlpha;
    }
}

/*
 * Layout listener that acts once: after a layout pass it records the height of toolbar_layout in
 * the fragment, since the height is only known once layout has run.
 */
package app.browser2;

import android.view.View;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.axmobileapps.boltbrowser.R;

public final class ToolbarLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    public final View toolbar;
    public final BrowserFragment fragment;

    @Override
    public final void onGlobalLayout() {
        // Removing itself first limits it to the first layout pass. This holds even when
        // toolbar_layout is missing and no height gets set.
        this.toolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (this.fragment.findCachedViewById(R.id.toolbar_layout) != null) {
            // Both lookups go through findCachedViewById, so the second one is normally served
            // from the cache.
            int height = ((ConstraintLayout)this.fragment.findCachedViewById(R.id.toolbar_layout)).getHeight();
            this.fragment.setToolbarHeight(height);
        }

    }

    public ToolbarLayoutListener(Toolbar toolbar, BrowserFragment fragment) {
        this.toolbar = toolbar;
        this.fragment = fragment;
    }
}

/*
 * Keeps the fast scroller in step with the item list. It moves the scroller to the list's current
 * vertical scroll offset, then has the fragment recompute the scroller height for its current
 * items.
 */
package app.cloud.ui;

import android.view.View;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.commons.views.FastScroller;
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class ScrollPositionAction extends Lambda implements Function0 {
    public final View rootView;
    public final CloudProviderFragment fragment;

    public ScrollPositionAction(View view, CloudProviderFragment cloudProviderFragment) {
        super(0);
        this.rootView = view;
        this.fragment = cloudProviderFragment;
    }

    @Override
    public final Object invoke() {
        ((FastScroller) this.rootView.findViewById(R.id.items_fastscroller)).setScrollToY(((MyRecyclerView) this.rootView.findViewById(R.id.items_list)).computeVerticalScrollOffset());
        CloudProviderFragment cloudProviderFragment = this.fragment;
        // The items are read from the fragment when this runs, so the height reflects the list at
        // that moment.
        cloudProviderFragment.updateScrollerHeight(cloudProviderFragment.items);
        return Unit.INSTANCE;
    }
}

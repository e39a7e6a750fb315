/*
 * Drawer listener that acts once. When a drawer finishes closing, it runs the optional onClosed
 * and then unregisters itself from the fragment's drawer_layout. It must therefore be registered
 * on that same layout, or it stays attached to the layout it was added to.
 */
package app.browser2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.axmobileapps.boltbrowser.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * onDrawerStateChanged, onDrawerOpened and onDrawerSlide only check their argument. All the work
 * is in onDrawerClosed.
 */
public final class DrawerListener implements DrawerLayout.DrawerListener {
    /**
     * May be null, in which case onDrawerClosed only removes the listener.
     */
    public final Function0<Unit> onClosed;
    public final BrowserFragment fragment;

    @Override
    public final void onDrawerStateChanged(int newState) {
    }

    @Override
    public final void onDrawerOpened(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
    }

    @Override
    public final void onDrawerClosed(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        // onClosed runs before the listener is removed, so an exception thrown from it leaves the
        // listener registered.
        if (onClosed != null) {
            onClosed.invoke();
        }

        // drawer_layout must be found in the fragment's view here, because a null result would
        // throw at removeDrawerListener.
        DrawerLayout drawer = (DrawerLayout)this.fragment.findCachedViewById(R.id.drawer_layout);
        // This instance removes itself after running once.
        drawer.removeDrawerListener(this);

    }

    @Override
    public final void onDrawerSlide(View drawerView, float slideOffset) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
    }

    public DrawerListener(Function0<Unit> onClosed, BrowserFragment fragment) {
        this.onClosed = onClosed;
        this.fragment = fragment;
    }
}

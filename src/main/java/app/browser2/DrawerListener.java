package app.browser2;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import com.axmobileapps.boltbrowser.R;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;

/**
 * a, b and d only check their argument. All the work is in c.
 */
public final class DrawerListener implements DrawerLayout.e_2 {
    public final Function0<Unit> onClosed;
    public final BrowserFragment fragment;

    @Override
    public final void a() {
    }

    @Override
    public final void b(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
    }

    @Override
    public final void c(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
        // onClosed may be null. The listener still removes itself.
        if (onClosed != null) {
            onClosed.invoke();
        }

        DrawerLayout drawer = (DrawerLayout)this.fragment.findCachedViewById(R.id.drawer_layout);
        // A null list is skipped. Otherwise this instance removes itself after running once.
        ArrayList listeners = drawer.t;
        if (listeners != null) {
            listeners.remove(this);
        }

    }

    @Override
    public final void d(View drawerView) {
        Intrinsics.checkNotNullParameter(drawerView, "drawerView");
    }

    public DrawerListener(CloseBrowserReference onClosed, BrowserFragment fragment) {
        this.onClosed = onClosed;
        this.fragment = fragment;
    }
}

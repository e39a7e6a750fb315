/*
 * BrowserFragment for private browsing: isIncognito returns true, download requests show no
 * dialog, and the cookie task applies the incognito cookie rule through BrowserInitTask kind 0.
 * Incoming intents go to the presenter's state. They run at once when the state is ready and are
 * queued as pending actions otherwise. Views looked up by id are cached in viewCache, and
 * onDestroyView clears that cache.
 */
package app.browser2;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;

import app.browser.BrowserPresenter;
import app.browser.BrowserState;
import app.browser.IntentAction;
import com.axmobileapps.boltbrowser.R;
import io.reactivex.Completable;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

import java.util.LinkedHashMap;

public final class IncognitoFragment extends BrowserFragment {
    public static final String TAG;
    /**
     * Maps a boxed view id to the View found for it. Only lookups that return a view are stored.
     */
    public LinkedHashMap viewCache;

    @Override
    public final Completable createCookieTask() {
        // Completable.fromAction defers the cookie setting until the Completable is subscribed.
        return Completable.fromAction(new BrowserInitTask(this, 0));
    }

    @Override
    public final boolean isIncognito() {
        return true;
    }

    @Override
    public final void handleIntent(Intent intent) {
        Intrinsics.checkNotNullParameter(intent, "intent");
        BrowserPresenter browserPresenter = presenter;
        // With no presenter yet, the intent is dropped rather than queued.
        if (browserPresenter != null) {
            BrowserState state = browserPresenter.state;
            IntentAction action = new IntentAction(intent, browserPresenter);
            state.getClass();
            // Run now if ready, otherwise queue until it is
            if (state.ready) {
                action.invoke();
            } else {
                // CollectionsKt.plus builds a new list with the action appended and replaces the
                // old list instead of changing it.
                state.pendingActions = CollectionsKt.plus(state.pendingActions, action);
            }
        }

    }

    @Override
    public final void showDownloadDialog(String downloadUrl, String userAgent) {
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // The incognito menu is inflated before the superclass adds its own items.
        inflater.inflate(R.menu.incognito, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final void onPause() {
        super.onPause();
    }

    @Override
    public final void clearFindViewByIdCache() {
        this.viewCache.clear();
    }

    @Override
    public final View findCachedViewById(int id) {
        LinkedHashMap cache = this.viewCache;
        // The id is boxed for the lookup. A cache miss falls back to searching the root view.
        View view = (View)cache.get(id);
        if (view == null) {
            View root = this.getView();
            // Before the view exists or after it is gone, getView returns null, and the method
            // returns null without caching anything.
            if (root != null) {
                view = root.findViewById(id);
                if (view != null) {
                    cache.put(id, view);
                    return view;
                }
            }
            view = null;
        }

        return view;
    }

    @Override
    public final void exitBrowser() {
        // Hands closeBrowser to closeDrawers as its callback.
        this.closeDrawers(new CloseBrowserReference(this));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing after super.onDestroyView drops references to the destroyed views, so later
        // lookups search the new view tree.
        this.clearFindViewByIdCache();
    }

    public IncognitoFragment() {
        this.viewCache = new LinkedHashMap();
    }

    static {
        // TAG holds the simple class name, "IncognitoFragment".
        TAG = Reflection.getOrCreateKotlinClass(IncognitoFragment.class).getSimpleName();
    }
}

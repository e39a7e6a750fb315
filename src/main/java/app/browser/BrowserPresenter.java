/*
 * Holds a BrowserState and releases what waited for the tabs. BrowserFragment.handleIntent queues
 * an IntentAction while ready is false. onReady runs the queue in order, and onNewIntent opens the
 * intent's page in a new, shown tab.
 */
package app.browser;

import android.content.Intent;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

import app.browser2.BrowserFragment;

/**
 * The browser's presenter: it holds the state (ready once the tabs manager has initialized its
 * tabs) and runs the actions that waited for it, such as an intent that arrived first.
 */
public final class BrowserPresenter {
    public final BrowserState state = new BrowserState();
    public final BrowserFragment view;

    public BrowserPresenter(BrowserFragment view) {
        this.view = view;
    }

    /** The tabs are initialized: run what waited, in order. */
    public void onReady() {
        state.ready = true;
        List<Function0<Unit>> pending = state.pendingActions;
        // The queue is swapped out before any action runs, so the loop walks a snapshot and the
        // field never holds actions that have already run.
        state.pendingActions = CollectionsKt.emptyList();
        for (Function0<Unit> action : pending) {
            action.invoke();
        }
    }

    /** Tabs are being initialized again: actions wait until they are. */
    public void reset() {
        state.ready = false;
    }

    /** Opens a VIEW intent's URL, or a web search's query, in a new tab. */
    public void onNewIntent(Intent intent) {
        String url = null;
        if (Intent.ACTION_WEB_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra("query");
            if (query != null) {
                url = view.smartUrl(query);
            }
        } else {
            // Any other action uses the intent's data, which can be null; an empty or missing URL
            // opens nothing.
            url = intent.getDataString();
        }
        if (url != null && !url.isEmpty()) {
            view.newTab(url, true);
        }
    }
}

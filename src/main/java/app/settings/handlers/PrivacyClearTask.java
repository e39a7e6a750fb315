/*
 * RxJava Action that holds one of the privacy screen's clear jobs, chosen by kind at construction.
 * run performs that job synchronously on whichever scheduler executes the action.
 */
package app.settings.handlers;

import android.webkit.CookieManager;
import android.webkit.WebStorage;

import com.brinevo.android.mymedia.settings.PrivacyPreferencesFragment;

import io.reactivex.functions.Action;

/**
 * The privacy screen's clear work, run on the database scheduler: kind 0 clears the browsing
 * history, kind 1 the cookies and the sites' stored data.
 */
public final class PrivacyClearTask implements Action {

    public final PrivacyPreferencesFragment fragment;
    public final int kind;

    public PrivacyClearTask(PrivacyPreferencesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0:
                // blockingAwait keeps run from returning until the delete completes, so anything
                // chained after this action runs with the history already gone.
                fragment.historyDatabase.deleteHistory().blockingAwait();
                break;
            // Every kind other than 0 takes this branch. removeAllCookies with a null callback
            // starts the removal without reporting back, and flush then writes the cookie store to
            // persistent storage.
            default:
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.removeAllCookies(null);
                cookieManager.flush();
                WebStorage.getInstance().deleteAllData();
        }
    }
}

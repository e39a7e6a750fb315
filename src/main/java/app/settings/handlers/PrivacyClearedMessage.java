/*
 * Action that shows the privacy fragment's confirmation for a finished clear job, choosing the
 * string by kind.
 */
package app.settings.handlers;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.settings.PrivacyPreferencesFragment;

import io.reactivex.functions.Action;

/**
 * Runs on the main scheduler once a privacy clear is done and tells the user: kind 1 after the
 * history, kind 2 after the cookies.
 */
public final class PrivacyClearedMessage implements Action {

    public final PrivacyPreferencesFragment fragment;
    public final int kind;

    public PrivacyClearedMessage(PrivacyPreferencesFragment fragment, int kind) {
        this.fragment = fragment;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Only kind 1 selects the history string; every other value, not just 2, shows the cookies
        // string.
        fragment.showMessage(kind == 1 ? R.string.settings_history_cleared : R.string.settings_cookies_cleared);
    }
}

/*
 * Queued by BrowserFragment.handleIntent while the tabs aren't ready; BrowserPresenter.onReady
 * invokes it, which passes the captured intent to onNewIntent and returns Unit as Function0
 * requires.
 */
package app.browser;

import android.content.Intent;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/** Hands an intent to the presenter once the browser is ready. */
public final class IntentAction implements Function0<Unit> {
    public final Intent intent;
    public final BrowserPresenter presenter;

    public IntentAction(Intent intent, BrowserPresenter presenter) {
        this.intent = intent;
        this.presenter = presenter;
    }

    @Override
    public Unit invoke() {
        presenter.onNewIntent(intent);
        return Unit.INSTANCE;
    }
}

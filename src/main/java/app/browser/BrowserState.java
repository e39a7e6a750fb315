/*
 * Shared by BrowserPresenter and BrowserFragment.handleIntent; pendingActions is replaced by a new
 * list and never changed in place.
 */
package app.browser;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;

/** Whether the tabs are initialized, and the actions waiting for that. */
public final class BrowserState {
    public boolean ready;
    public List<Function0<Unit>> pendingActions = CollectionsKt.emptyList();
}

/*
 * Marks its TabsModel as initialized, then runs each registered no-argument listener in iteration
 * order and returns Unit; the InitializationResult argument is only cast, never read.
 */
package app.browser;

import initializer.InitializationResult;

import java.util.Iterator;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

public final class OnLoadedLambda extends Lambda implements Function1 {
    public final TabsModel owner;

    public OnLoadedLambda(TabsModel tabsModel) {
        super(1);
        this.owner = tabsModel;
    }

    @Override
    public final Object invoke(Object value) {
        InitializationResult result = (InitializationResult) value;
        TabsModel tabsModel = this.owner;
        // The flag is set before the listeners run, so any listener that checks initialized sees
        // true.
        tabsModel.initialized = true;
        Iterator listeners = tabsModel.initializedListeners.iterator();
        while (listeners.hasNext()) {
            ((Function0) listeners.next()).invoke();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Kotlin one-argument function that ignores its Option argument apart from the cast, calls refresh
 * on its TabsModel and returns Unit.
 */
package app.browser;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import utils.Option;

public final class RefreshLambda extends Lambda implements Function1 {
    public final TabsModel owner;

    public RefreshLambda(TabsModel tabsModel) {
        super(1);
        this.owner = tabsModel;
    }

    @Override
    public final Object invoke(Object value) {
        Option option = (Option) value;
        this.owner.refresh();
        return Unit.INSTANCE;
    }
}

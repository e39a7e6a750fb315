/*
 * Turns a no-argument action into a one-argument function that takes a PreferenceSummaryUpdater.
 * It checks the argument for null, ignores it and then runs the wrapped action.
 */
package app.settings.handlers;

public final class ActionAdapter extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function1 {

    public final kotlin.jvm.functions.Function0<kotlin.Unit> action;

    @Override
    public final Object invoke(Object obj) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter((PreferenceSummaryUpdater) obj, "it");
        action.invoke();
        return kotlin.Unit.INSTANCE;
    }

    public ActionAdapter(kotlin.jvm.functions.Function0<kotlin.Unit> action) {
        super(1);
        this.action = action;
    }
}

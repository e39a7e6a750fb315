package app.settings.handlers;

/**
 * Adapts a no-argument action to a one-argument callback. The argument must be a
 * PreferenceSummaryUpdater, or the cast throws.
 */
public final class ActionAdapter extends gj.h_2 implements fj.l_2 {

    public final fj.a_2<ui.l_2> action;

    @Override
    public final Object b(Object obj) {
        gj.g_2.f((PreferenceSummaryUpdater) obj, "it");
        // The summary updater is not passed on; the action runs without it.
        action.o();
        return ui.l_2.a;
    }

    public ActionAdapter(fj.a_2<ui.l_2> action) {
        super(1);
        this.action = action;
    }
}

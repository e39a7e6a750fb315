package app.settings.handlers;

/**
 * Shared instance whose invocation has no side effect; it only returns ui.l_2.a.
 */
public final class NoOpAction extends gj.h_2 implements fj.a_2 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final Object o() {
        return ui.l_2.a;
    }

    public NoOpAction() {
        super(0);
    }
}

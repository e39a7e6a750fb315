package app.settings.handlers;

/**
 * Shared instance whose invocation has no side effect; it only returns ui.l_2.a.
 */
public final class NoOpTask extends gj.h_2 implements fj.a_2 {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override
    public final Object o() {
        return ui.l_2.a;
    }

    public NoOpTask() {
        super(0);
    }
}

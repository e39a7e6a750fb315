package app.settings.handlers;

/**
 * Shared instance whose invocation has no side effect; it only returns kotlin.Unit.INSTANCE.
 */
public final class NoOpAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpAction INSTANCE = new NoOpAction();

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public NoOpAction() {
        super(0);
    }
}

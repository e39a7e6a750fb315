package app.settings.handlers;

/**
 * Shared instance whose invocation has no side effect; it only returns kotlin.Unit.INSTANCE.
 */
public final class NoOpTask extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpTask INSTANCE = new NoOpTask();

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public NoOpTask() {
        super(0);
    }
}

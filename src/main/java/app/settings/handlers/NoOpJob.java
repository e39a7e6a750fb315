package app.settings.handlers;

/**
 * Shared instance whose invocation has no side effect; it only returns kotlin.Unit.INSTANCE.
 */
public final class NoOpJob extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final NoOpJob INSTANCE = new NoOpJob();

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public NoOpJob() {
        super(0);
    }
}

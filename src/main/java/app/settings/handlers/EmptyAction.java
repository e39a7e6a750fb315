package app.settings.handlers;

/**
 * Shared instance whose invocation has no side effect; it only returns kotlin.Unit.INSTANCE.
 */
public final class EmptyAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final EmptyAction INSTANCE = new EmptyAction();

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public EmptyAction() {
        super(0);
    }
}

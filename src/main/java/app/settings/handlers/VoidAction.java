package app.settings.handlers;

/**
 * Shared instance whose invocation has no side effect; it only returns kotlin.Unit.INSTANCE.
 */
public final class VoidAction extends kotlin.jvm.internal.Lambda implements kotlin.jvm.functions.Function0 {
    public static final VoidAction INSTANCE = new VoidAction();

    @Override
    public final Object invoke() {
        return kotlin.Unit.INSTANCE;
    }

    public VoidAction() {
        super(0);
    }
}

/*
 * Two-argument progress callback that reads both values as longs and discards them. The shared
 * INSTANCE is passed where download progress needs no reaction.
 */
package app.cloud.ui;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

public final class NoOpLongPairAction extends Lambda implements Function2 {
    public static final NoOpLongPairAction INSTANCE = new NoOpLongPairAction();

    public NoOpLongPairAction() {
        super(2);
    }

    @Override
    public final Object invoke(Object downloaded, Object total) {
        ((Number) downloaded).longValue();
        ((Number) total).longValue();
        return Unit.INSTANCE;
    }
}

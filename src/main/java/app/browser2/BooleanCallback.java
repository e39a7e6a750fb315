/*
 * One-argument lambda that, when given true, resets the fragment's presenter and then refreshes
 * the fragment; false does nothing. The Object overload casts its argument and forwards to the
 * typed invoke.
 */
package app.browser2;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class BooleanCallback extends Lambda implements Function1 {
    public final BrowserFragment fragment;

    public Unit invoke(Boolean value) {
        // A null value throws here, before the if would unbox it.
        Intrinsics.checkNotNullExpressionValue(value, "boolean");
        if (value) {
            this.fragment.getPresenter().reset();
            this.fragment.refresh();
        }

        return Unit.INSTANCE;
    }

    public BooleanCallback(BrowserFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public Object invoke(Object value) {
        return this.invoke((Boolean)value);
    }
}

/*
 * Adapts a Kotlin one-argument function to the RxJava Consumer interface, so a function object can
 * be handed to code that expects a Consumer. The constructor fixes kind and action, and accept is
 * the only behaviour: each call forwards its value to action exactly once.
 */
package app.browser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

/**
 * One consumer class shared by ten call sites; kind only tells them apart. Every branch passes value to action and ignores the return value.
 */
public final class ActionConsumer implements Consumer {
    /**
     * The function every accept call invokes. It is null-checked on each call rather than in the
     * constructor, so a null action only fails when the first value arrives.
     */
    public final Function1 action;
    /**
     * Selects a switch branch only; no branch differs in effect.
     */
    public final int kind;

    public ActionConsumer(int kind, Function1 action) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public final void accept(Object value) {
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            case 2:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            case 3:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            case 4:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            case 5:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            case 6:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            case 7:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            case 8:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
            // Kinds outside 0 to 8, including negatives, land here and behave the same, so no kind
            // value causes an error by itself.
            default:
                Intrinsics.checkNotNullParameter(this.action, "$tmp0");
                this.action.invoke(value);
                return;
        }
    }
}

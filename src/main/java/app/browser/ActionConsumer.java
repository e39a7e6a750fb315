package app.browser;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.functions.Consumer;

/**
 * One consumer class shared by ten call sites; kind only tells them apart. Every branch passes obj to action and ignores the return value.
 */
public final class ActionConsumer implements Consumer {
    public final Function1 action;
    public final int kind;

    public ActionConsumer(int kind, Function1 function1) {
        this.kind = kind;
        this.action = function1;
    }

    @Override
    public final void accept(Object obj) {
        // Kinds 0 to 8 are explicit. Any other value falls to the default branch, which behaves
        // like every other branch.
        switch (this.kind) {
            case 0:
                Function1 function1 = this.action;
                // A null action is only caught here, at the first accept, not when the consumer is
                // built.
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                function1.invoke(obj);
                return;
            case 1:
                Function1 function12 = this.action;
                Intrinsics.checkNotNullParameter(function12, "$tmp0");
                function12.invoke(obj);
                return;
            case 2:
                Function1 function13 = this.action;
                Intrinsics.checkNotNullParameter(function13, "$tmp0");
                function13.invoke(obj);
                return;
            case 3:
                Function1 function14 = this.action;
                Intrinsics.checkNotNullParameter(function14, "$tmp0");
                function14.invoke(obj);
                return;
            case 4:
                Function1 function15 = this.action;
                Intrinsics.checkNotNullParameter(function15, "$tmp0");
                function15.invoke(obj);
                return;
            case 5:
                Function1 function16 = this.action;
                Intrinsics.checkNotNullParameter(function16, "$tmp0");
                function16.invoke(obj);
                return;
            case 6:
                Function1 function17 = this.action;
                Intrinsics.checkNotNullParameter(function17, "$tmp0");
                function17.invoke(obj);
                return;
            case 7:
                Function1 function18 = this.action;
                Intrinsics.checkNotNullParameter(function18, "$tmp0");
                function18.invoke(obj);
                return;
            case 8:
                Function1 function19 = this.action;
                Intrinsics.checkNotNullParameter(function19, "$tmp0");
                function19.invoke(obj);
                return;
            default:
                Function1 function110 = this.action;
                Intrinsics.checkNotNullParameter(function110, "$tmp0");
                function110.invoke(obj);
                return;
        }
    }
}

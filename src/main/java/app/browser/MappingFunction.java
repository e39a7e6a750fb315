/*
 * Wraps a Kotlin one-argument function as an RxJava Function, so it can be passed where RxJava
 * expects one. The kind set at construction only selects the type the result is cast to; apply
 * invokes transform exactly once per call and returns its result.
 */
package app.browser;

import initializer.InitializationResult;
import initializer.TabInitializer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import kotlin.Pair;

public final class MappingFunction implements Function {
    /**
     * Picks the cast target. 0 is InitializationResult, 1 TabInitializer, 2 Iterable, 3 and 6
     * List, 7 Pair, 8, 9 and 11 String, and 10 Boolean. 4 gets no cast, and 5, 12 and every other
     * value get ObservableSource.
     */
    public final int kind;
    /**
     * Null-checked on every apply rather than at construction, so a null transform fails only when
     * the first item is mapped.
     */
    public final Function1 transform;

    public MappingFunction(int kind, Function1 transform) {
        this.kind = kind;
        this.transform = transform;
    }

    @Override
    public final Object apply(Object input) {
        // Every branch does the same work: it invokes transform on input and casts the result. The
        // cast throws ClassCastException when the transform returns another type. A null result
        // passes every cast and is returned as null.
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (InitializationResult) this.transform.invoke(input);
            case 1:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (TabInitializer) this.transform.invoke(input);
            case 2:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (Iterable) this.transform.invoke(input);
            case 3:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (List) this.transform.invoke(input);
            case 4:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                // Kind 4 returns the transform result uncast, so a value of any type passes
                // through.
                return this.transform.invoke(input);
            case 5:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (ObservableSource) this.transform.invoke(input);
            case 6:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (List) this.transform.invoke(input);
            case 7:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (Pair) this.transform.invoke(input);
            case 8:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (String) this.transform.invoke(input);
            case 9:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (String) this.transform.invoke(input);
            case 10:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (Boolean) this.transform.invoke(input);
            case 11:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (String) this.transform.invoke(input);
            case 12:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (ObservableSource) this.transform.invoke(input);
            // Any kind above 12 lands here. A mistyped kind therefore gets the ObservableSource cast
            // instead of an error.
            default:
                Intrinsics.checkNotNullParameter(this.transform, "$tmp0");
                return (ObservableSource) this.transform.invoke(input);
        }
    }
}

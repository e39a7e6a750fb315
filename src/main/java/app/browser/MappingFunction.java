package app.browser;

import initializer.InitializationResult;
import initializer.TabInitializer;

import java.util.List;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import kotlin.Pair;

/**
 * One mapping class shared by fourteen call sites. kind picks the expected result type: 0 to 12
 * are explicit, and any other value goes to the default branch.
 */
public final class MappingFunction implements Function {
    public final int kind;
    public final Function1 transform;

    public MappingFunction(int kind, Function1 function1) {
        this.kind = kind;
        this.transform = function1;
    }

    @Override
    public final Object apply(Object obj) {
        // Every branch does the same work: it invokes transform on obj and casts the result. The
        // cast throws ClassCastException when the transform returns another type. A null result
        // passes every cast and is returned as null.
        switch (this.kind) {
            case 0:
                Function1 function1 = this.transform;
                // A null transform is only caught here, on the first apply, not in the
                // constructor.
                Intrinsics.checkNotNullParameter(function1, "$tmp0");
                return (InitializationResult) function1.invoke(obj);
            case 1:
                Function1 function12 = this.transform;
                Intrinsics.checkNotNullParameter(function12, "$tmp0");
                return (TabInitializer) function12.invoke(obj);
            case 2:
                Function1 function13 = this.transform;
                Intrinsics.checkNotNullParameter(function13, "$tmp0");
                return (Iterable) function13.invoke(obj);
            case 3:
                Function1 function14 = this.transform;
                Intrinsics.checkNotNullParameter(function14, "$tmp0");
                return (List) function14.invoke(obj);
            case 4:
                Function1 function15 = this.transform;
                Intrinsics.checkNotNullParameter(function15, "$tmp0");
                return function15.invoke(obj);
            case 5:
                Function1 function16 = this.transform;
                Intrinsics.checkNotNullParameter(function16, "$tmp0");
                return (ObservableSource) function16.invoke(obj);
            case 6:
                Function1 function17 = this.transform;
                Intrinsics.checkNotNullParameter(function17, "$tmp0");
                return (List) function17.invoke(obj);
            case 7:
                Function1 function18 = this.transform;
                Intrinsics.checkNotNullParameter(function18, "$tmp0");
                return (Pair) function18.invoke(obj);
            case 8:
                Function1 function19 = this.transform;
                Intrinsics.checkNotNullParameter(function19, "$tmp0");
                return (String) function19.invoke(obj);
            case 9:
                Function1 function110 = this.transform;
                Intrinsics.checkNotNullParameter(function110, "$tmp0");
                return (String) function110.invoke(obj);
            case 10:
                Function1 function111 = this.transform;
                Intrinsics.checkNotNullParameter(function111, "$tmp0");
                return (Boolean) function111.invoke(obj);
            case 11:
                Function1 function112 = this.transform;
                Intrinsics.checkNotNullParameter(function112, "$tmp0");
                return (String) function112.invoke(obj);
            case 12:
                Function1 function113 = this.transform;
                Intrinsics.checkNotNullParameter(function113, "$tmp0");
                return (ObservableSource) function113.invoke(obj);
            // Any kind above 12 lands here. A mistyped kind therefore gets the p_2 cast instead of
            // an error.
            default:
                Function1 function114 = this.transform;
                Intrinsics.checkNotNullParameter(function114, "$tmp0");
                return (ObservableSource) function114.invoke(obj);
        }
    }
}

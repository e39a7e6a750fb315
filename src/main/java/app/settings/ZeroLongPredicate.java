/*
 * Kotlin one-argument function that returns true only for a Long equal to zero; a null argument
 * fails the not-null check.
 */
package app.settings;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class ZeroLongPredicate extends Lambda implements Function1 {

  public static final ZeroLongPredicate INSTANCE = new ZeroLongPredicate();

  public ZeroLongPredicate() {
    super(1);
  }

  @Override
  public final Object invoke(Object o) {
    Long it = (Long) o;
    Intrinsics.checkNotNullParameter(it, "it");
    return it.longValue() == 0L;
  }
}

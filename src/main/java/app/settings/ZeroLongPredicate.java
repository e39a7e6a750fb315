package app.settings;

import fj.Function1;

import gj.Intrinsics;
import gj.Lambda;

public final class ZeroLongPredicate extends Lambda implements Function1 {

  public static final ZeroLongPredicate INSTANCE = new ZeroLongPredicate();

  public ZeroLongPredicate() {
    super(1);
  }

  /**
   * True only when the given value is a Long equal to zero.
   */
  @Override
  public final Object invoke(Object o) {
    Long it = (Long) o;
    Intrinsics.f(it, "it");
    return it.longValue() == 0L;
  }
}

package app.registry;

import java.util.logging.Logger;

/**
 * Holds one shared CACHE, created once when the class is first used; it has no instances.
 */
public final class CacheHolder {
   public static final eh.a_2.b_2<ih.n_2> CACHE;

   static {
      // Reading this field makes sure eh.a_2 is initialized first.
      Logger logger = eh.a_2.d;
      CACHE = new eh.a_2.b_2<>();
   }

   private CacheHolder() {
   }
}

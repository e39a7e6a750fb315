/*
 * Static, non-instantiable helpers that read and write an IBinder under a string key in a Bundle
 * by calling the platform methods directly.
 */
package app.browser.util;

import android.os.Bundle;
import android.os.IBinder;

public final class BundleBinders {
    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }

    public static void putBinder(Bundle bundle, String key, IBinder binder) {
        bundle.putBinder(key, binder);
    }

    private BundleBinders() {
    }
}

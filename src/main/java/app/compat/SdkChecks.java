/*
 * Static checks of the running device's SDK level; the private constructor keeps the class from
 * being instantiated.
 */
package app.compat;

import android.os.Build;

/** SDK-level checks of the compat helpers. */
public final class SdkChecks {
    private SdkChecks() {
    }

    /** Android 7+: a configuration carries a LocaleList. */
    public static boolean supportsLocaleList() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }
}

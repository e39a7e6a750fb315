/*
 * Answers feature checks by comparing a flag number with the device's API level; any flag other
 * than FULL_INCOGNITO is reported as disabled.
 */
package features;

import android.os.Build;

/** What the running Android version supports. */
public final class FeatureFlags {
    /** Flag 1: incognito tabs can keep their own cookie setting (WebView on Android 9+). */
    public static final int FULL_INCOGNITO = 1;

    private FeatureFlags() {
    }

    public static boolean isEnabled(int flag) {
        return flag == FULL_INCOGNITO && Build.VERSION.SDK_INT >= Build.VERSION_CODES.P;
    }
}

/*
 * Static helpers around the platform AppOpsManager: obtaining the manager and package name from a
 * Context, and checking an op without throwing.
 */
package app.browser.util;

import android.app.AppOpsManager;
import android.content.Context;

public final class AppOpsUtils {
    private AppOpsUtils() {
    }

    public static int checkOp(AppOpsManager appOpsManager, String op, int uid, String packageName) {
        // A null manager yields AppOpsManager.MODE_IGNORED instead of throwing.
        return appOpsManager == null ? AppOpsManager.MODE_IGNORED : appOpsManager.checkOpNoThrow(op, uid, packageName);
    }

    /**
     * The op package name is what the platform expects alongside a uid in checks such as checkOp.
     */
    public static String getOpPackageName(Context context) {
        return context.getOpPackageName();
    }

    /**
     * The lookup can return null, which checkOp tolerates.
     */
    public static AppOpsManager getAppOpsManager(Context context) {
        return context.getSystemService(AppOpsManager.class);
    }
}

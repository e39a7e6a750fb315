/*
 * Pass-through static wrappers for system service lookup and AppOpsManager proxy-op calls, which
 * leave all behaviour to the platform.
 */
package app.browser.util;

import android.app.AppOpsManager;
import android.content.Context;

public final class ProxyOpsHelper {
    private ProxyOpsHelper() {
    }

    public static <T> T getSystemService(Context context, Class<T> serviceClass) {
        return context.getSystemService(serviceClass);
    }

    /**
     * The platform throws SecurityException when the op is not allowed, whereas the NoThrow
     * variant returns an error mode instead.
     */
    public static int noteProxyOp(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOp(op, proxiedPackageName);
    }

    public static int noteProxyOpNoThrow(AppOpsManager appOpsManager, String op, String proxiedPackageName) {
        return appOpsManager.noteProxyOpNoThrow(op, proxiedPackageName);
    }

    /**
     * The platform returns null for permissions that have no associated app op.
     */
    public static String permissionToOp(String permission) {
        return AppOpsManager.permissionToOp(permission);
    }
}

/*
 * Resolves the parent ("up") activity of an activity or component. It asks the platform first,
 * then reads the manifest's parentActivityName or the support metadata key. It builds either an
 * explicit intent or, when the parent has no parent of its own, a main launcher intent. Thin
 * platform wrappers for up-navigation sit in a nested class.
 */
package app.browser.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;
import android.os.Build;
import android.util.Log;

public final class NavigationUtils {
    /**
     * A NameNotFoundException for the activity itself becomes an IllegalArgumentException, while
     * an unresolvable parent name is only logged and yields null.
     */
    public static Intent getParentIntent(Activity activity) {
        Intent parentIntent = NavigationApi.getParentActivityIntent(activity);
        if (parentIntent != null) {
            return parentIntent;
        }
        try {
            String parentActivityName = getParentActivityName(activity, activity.getComponentName());
            if (parentActivityName == null) {
                return null;
            }
            ComponentName componentName = new ComponentName(activity, parentActivityName);
            try {
                // A parent that declares no parent of its own is treated as a task root and gets
                // an ACTION_MAIN launcher intent; otherwise it gets a plain explicit intent.
                return getParentActivityName(activity, componentName) == null ? Intent.makeMainActivity(componentName) : new Intent().setComponent(componentName);
            } catch (PackageManager.NameNotFoundException e) {
                Log.e("NavUtils", "getParentActivityIntent: bad parentActivityName '" + parentActivityName + "' in manifest");
                return null;
            }
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private NavigationUtils() {
    }

    /**
     * Unlike getParentIntent, this passes NameNotFoundException to the caller and builds the
     * parent name in the component's own package.
     */
    public static Intent getParentIntentForComponent(Context context, ComponentName component) throws PackageManager.NameNotFoundException {
        String parentActivityName = getParentActivityName(context, component);
        if (parentActivityName == null) {
            return null;
        }
        ComponentName componentName = new ComponentName(component.getPackageName(), parentActivityName);
        return getParentActivityName(context, componentName) == null ? Intent.makeMainActivity(componentName) : new Intent().setComponent(componentName);
    }

    /**
     * Returns null when neither the attribute nor the metadata names a parent; a metadata value
     * that starts with '.' is made absolute, so ".MainActivity" in package "pkg" becomes
     * "pkg.MainActivity".
     */
    public static String getParentActivityName(Context context, ComponentName componentName) throws PackageManager.NameNotFoundException {
        PackageManager packageManager = context.getPackageManager();
        int sdkInt = Build.VERSION.SDK_INT;
        // Query flags differ by API level (29+, 24+, older) so the returned ActivityInfo includes
        // the fields read below.
        ActivityInfo activityInfo = packageManager.getActivityInfo(componentName, sdkInt >= 29 ? 269222528 : sdkInt >= 24 ? 787072 : 640);
        String parentActivityName = activityInfo.parentActivityName;
        if (parentActivityName != null) {
            return parentActivityName;
        }
        BaseBundle metaData = activityInfo.metaData;
        if (metaData == null) {
            return null;
        }
        String metaDataParent = metaData.getString("android.support.PARENT_ACTIVITY");
        if (metaDataParent == null) {
            return null;
        }
        if (metaDataParent.charAt(0) == '.') {
            return context.getPackageName() + metaDataParent;
        }
        return metaDataParent;
    }

    /**
     * Direct calls to the platform Activity up-navigation methods, with no fallback.
     */
    public static final class NavigationApi {
        private NavigationApi() {
        }

        public static Intent getParentActivityIntent(Activity activity) {
            return activity.getParentActivityIntent();
        }

        public static boolean navigateUp(Activity activity, Intent upIntent) {
            return activity.navigateUpTo(upIntent);
        }

        public static boolean shouldRecreateTask(Activity activity, Intent targetIntent) {
            return activity.shouldUpRecreateTask(targetIntent);
        }
    }
}

/*
 * Each API-level check compares the running SDK with that release's version code.
 * ensureBackgroundThread hands its task, wrapped in a lambda, to
 * StoragePermissionChecker.runInBackground.
 */
package settings

import android.os.Build
import app.compat.StoragePermissionChecker

object SdkVersions {
    fun isOreoPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    fun isQPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
    fun isRPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.R
    fun isSPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
    fun isTiramisuPlus() = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU

    fun ensureBackgroundThread(task: Runnable) = StoragePermissionChecker.runInBackground { task.run() }
}

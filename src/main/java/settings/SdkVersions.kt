package settings

import android.os.Build
import app.compat.StoragePermissionChecker

object SdkVersions {
    fun isOreoPlus() = Build.VERSION.SDK_INT >= 26
    fun isQPlus() = Build.VERSION.SDK_INT >= 29
    fun isRPlus() = Build.VERSION.SDK_INT >= 30
    fun isSPlus() = Build.VERSION.SDK_INT >= 31
    fun isTiramisuPlus() = Build.VERSION.SDK_INT >= 33

    fun ensureBackgroundThread(task: Runnable) = StoragePermissionChecker.runInBackground { task.run() }
}

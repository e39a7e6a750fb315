/*
 * Extension helpers for launch: the protection gate reads the stored hash and the lock switch and
 * either defers to PasscodeDialog or answers at once. The other helpers find the visible fragment
 * and the shared storage path.
 */
package extensions

import android.app.Activity
import android.os.Environment
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dialogs.PasscodeDialog

/**
 * App protection at launch: with the passcode lock on (and a passcode stored), asks for it and
 * passes whether it matched (a cancel counts as no); with the lock off, passes true at once.
 */
fun Activity.handleAppProtection(callback: (Boolean) -> Any?) {
    val store = ActivityUtils.getPreferenceStore(this)
    val hash = store.prefs.getString("app_password_hash", "") ?: ""
    // Both conditions are needed. An empty hash would open PasscodeDialog in set-new-PIN mode, so
    // a lock with no hash passes true instead.
    if (store.isPasscodeLockEnabled() && hash.isNotEmpty()) {
        // The callback runs later, from the dialog's buttons, not before this function returns.
        PasscodeDialog(this, hash, store.prefs.getInt("app_protection_type", 0)) { _, _, success ->
            callback(success)
        }
    } else {
        callback(true)
    }
}

/** The fragment shown in the selected tab: the primary fragment of the primary nav host. */
fun AppCompatActivity.getCurrentFragment(): Fragment? =
    supportFragmentManager.primaryNavigationFragment?.childFragmentManager?.primaryNavigationFragment

/** The device's primary shared storage. */
fun Activity.getInternalStoragePath(): String = Environment.getExternalStorageDirectory().absolutePath

/** The launch's background work; the start keeps none beyond the counters, so it does nothing. */
class ActivityBackgroundTask(private val activity: Activity) : () -> Unit {
    override fun invoke() {
    }
}

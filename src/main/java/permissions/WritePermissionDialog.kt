/*
 * Shows a confirm dialog as soon as it is constructed. OTG mode gets the USB storage message,
 * while NONE and SD_CARD get the general storage message.
 */
package permissions

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import com.axmobileapps.boltbrowser.R
import pickers.WritePermissionMode

/** Explains which storage root to pick next; OK runs callback (the picker). */
class WritePermissionDialog(activity: Activity, mode: WritePermissionMode, callback: () -> Unit) {
    init {
        AlertDialog.Builder(activity)
            .setMessage(if (mode == WritePermissionMode.OTG) R.string.confirm_usb_storage_access else R.string.confirm_storage_access)
            .setPositiveButton(android.R.string.ok) { _, _ -> callback() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

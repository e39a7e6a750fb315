/*
 * Browses folders through a chain of dialogs. show lists the visible subfolders of one folder, a
 * tap on one opens a new dialog for it, and OK hands the absolute path of the folder shown to the
 * callback.
 */
package pickers

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import app.analytics.AnalyticsTracker
import com.axmobileapps.boltbrowser.R
import contracts.StorageHandler
import extensions.PdfConstants
import java.io.File

/**
 * Names the storage root a write permission request targets; WritePermissionDialog picks its
 * message from it.
 */
enum class WritePermissionMode { NONE, OTG, SD_CARD }

/**
 * Picks a folder, starting at currentPath (internal storage when null): a tap opens a subfolder,
 * OK picks the folder shown.
 */
class FolderPickerDialog(val activity: Activity, val handler: StorageHandler, val analytics: AnalyticsTracker, currentPath: String?,
                         showHidden: Boolean, showFavorites: Boolean, canAddFolder: Boolean, forceShowRoot: Boolean,
                         enforceStorage: Boolean, val callback: (String) -> Unit) {
    init {
        show(File(currentPath ?: PdfConstants.getInternalStoragePath()))
    }

    private fun show(folder: File) {
        // Hidden entries are always left out. An unreadable folder, where listFiles returns null,
        // lists nothing, and the names sort without regard to case.
        val folders = folder.listFiles { f -> f.isDirectory && !f.isHidden }.orEmpty().sortedBy { it.name.lowercase() }
        // Tapping an item closes this dialog before the next one opens, so Cancel at any level
        // ends the whole pick without calling the callback.
        AlertDialog.Builder(activity)
            .setTitle(folder.absolutePath)
            .setItems(folders.map { it.name }.toTypedArray()) { _, which -> show(folders[which]) }
            .setPositiveButton(R.string.device_music_select_folder) { _, _ -> callback(folder.absolutePath) }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }
}

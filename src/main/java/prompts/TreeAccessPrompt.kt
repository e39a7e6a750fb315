/*
 * Opens the system document picker when run, after first storing path on the fragment as
 * requestedPath.
 */
package prompts

import android.content.Intent
import com.brinevo.android.mymedia.DeviceMusicFragment
import extensions.ContextExtensions

/** Starts the document picker for path: mode 0 → 1012, 1 → 1014, 2 → 1001, 3 → 1013, 4 → 1011. */
class TreeAccessPrompt(val fragment: DeviceMusicFragment, val path: String, val mode: Int) : Runnable {
    override fun run() {
        fragment.requestedPath = path
        // Mode 1 picks a single openable file of any type, and every other mode picks a folder
        // tree.
        val intent = Intent(if (mode == 1) Intent.ACTION_OPEN_DOCUMENT else Intent.ACTION_OPEN_DOCUMENT_TREE)
        if (mode == 1) intent.addCategory(Intent.CATEGORY_OPENABLE).type = "*/*"
        try {
            // The request code is taken from the array by mode's index. A mode outside 0 to 4
            // throws here and ends in the error toast, as does a device with no picker.
            fragment.startActivityForResult(intent, intArrayOf(1012, 1014, 1001, 1013, 1011)[mode])
        } catch (e: Exception) {
            ContextExtensions.showErrorToast(fragment.requireContext(), e)
        }
    }
}

/*
 * Finishes a rename once the write-access request is answered. On a grant, it sets the display
 * name of the first URI to the file name of newPath and reports whether any row changed.
 */
package operations

import android.content.ContentValues
import android.provider.MediaStore
import com.brinevo.android.mymedia.DeviceMusicFragment
import java.io.File
import models.FileOperationMode

/** After write access to the media URIs: renames the file through the content resolver. */
class ContentResolverRenameCallback(val fragment: DeviceMusicFragment, val uris: ArrayList<android.net.Uri>,
                                    val callback: (Boolean, FileOperationMode) -> Unit, val newPath: String, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        // The && chain skips the update when access was refused or no URI was given. Only the
        // first URI is renamed, using only the name part of newPath.
        val ok = granted && uris.isNotEmpty() && try {
            fragment.requireContext().contentResolver.update(uris[0], ContentValues().apply { put(MediaStore.MediaColumns.DISPLAY_NAME, File(newPath).name) }, null, null) > 0
        } catch (e: Exception) {
            false
        }
        // The callback always runs with CONTENT_RESOLVER as the route, on failure as well.
        callback(ok, FileOperationMode.CONTENT_RESOLVER)
    }
}

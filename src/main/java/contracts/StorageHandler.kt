/*
 * Declares the file and storage-access operations that a host screen offers to the music pages and
 * pickers. Most operations report their outcome through a callback instead of a return value, so
 * an implementation can finish after a dialog or a background task. The handle…Dialog methods and
 * checkManageMediaOrHandleSafDialog also return a Boolean at once, in addition to their callback.
 * Methods with a plain return type, such as getFileOutputStream, createDirectory and copyItem,
 * answer immediately.
 */
package contracts

import android.net.Uri
import androidx.documentfile.provider.DocumentFile
import items.FileItemAction
import java.io.File
import java.io.OutputStream
import models.FileDirItem
import models.FileOperationMode

/** What a music page or picker needs from its host screen: file operations and the storage-access requests. */
interface StorageHandler {
    /**
     * Unlike the other callbacks, this one receives a FileOperationMode along with its Boolean.
     */
    fun renameItem(oldPath: String, newPath: String, isRenaming: Boolean, callback: (Boolean, FileOperationMode) -> Unit)
    fun checkManageMediaOrHandleSafDialog(path: String, callback: (Boolean) -> Unit): Boolean
    /**
     * parentDocumentFile is nullable, so callers may pass null.
     */
    fun getFileOutputStream(path: String, mimeType: String, parentDocumentFile: DocumentFile?): OutputStream
    fun handleRecoverableSecurityException(callback: (Boolean) -> Unit)
    fun isActionModeActive(): Boolean
    fun deleteFiles(files: ArrayList<FileDirItem>, callback: (Boolean) -> Unit, allowDeleteFolder: Boolean)
    fun handleDocumentAccessDialog(path: String, callback: (Boolean) -> Unit): Boolean
    fun deleteFilesBg(files: ArrayList<FileDirItem>, callback: (Boolean) -> Unit)
    fun requestStoragePermission(callback: (Boolean) -> Unit)
    fun createDirectory(directory: String): Boolean
    fun handleFileItem(fileDirItem: FileDirItem, action: FileItemAction)
    fun getActivityClass(path: String): Class<*>
    fun copyMoveFiles(fileDirItems: ArrayList<FileDirItem>, source: String, destination: String, isCopyOperation: Boolean, copyPhotoVideoOnly: Boolean, callback: (Boolean) -> Unit)
    fun deleteFile(fileDirItem: FileDirItem, allowDeleteFolder: Boolean, isDeletingMultipleFiles: Boolean, callback: (Boolean) -> Unit)
    fun getAlternativeFile(file: File): File
    fun copyItem(source: FileDirItem, destination: FileDirItem): Boolean
    fun handleRestrictedSafDialog(path: String, callback: (Boolean) -> Unit): Boolean
    fun requestUrisWriteAccess(uris: ArrayList<Uri>, callback: (Boolean) -> Unit)
    fun handleAndroidDataDialog(path: String, callback: (Boolean) -> Unit): Boolean
    fun handleOtgPermission(callback: (Boolean) -> Unit)
    fun handleSafDialog(path: String, callback: (Boolean) -> Unit): Boolean
}

/*
 * Gives the file screens their window setup from flags set by subclasses, and file-operation hooks
 * that do nothing here. It also does three jobs itself. copyMoveFilesTo copies or moves files on a
 * background thread and reports back on the UI thread. requestWriteAccess and onActivityResult
 * work as a pair: the first asks for a document tree, the second stores it and answers the one
 * pending callback. getFileOutputStream creates a file either through a document tree or directly
 * on disk.
 */
package com.brinevo.android.mymedia.filemanager.commons.activities

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile
import androidx.preference.PreferenceManager
import app.compat.StoragePermissionChecker
import app.filemanager.FileOperationListener
import download.AppFileSystem
import extensions.ActivityUtils
import extensions.PdfConstants
import models.FileDirItem
import models.FileOperationMode
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

/**
 * The base of the file activities (save-as, import, PDF viewer): window modes, the file-operation
 * hooks the screens override, copying files into a folder, write access and output streams.
 */
open class BaseMyMediaActivity : AppCompatActivity() {
    /**
     * Both flags are read in onCreate just after AppCompatActivity's onCreate, so a subclass must
     * set them before it calls super.onCreate; setting them later has no effect.
     */
    var isImmersiveWindow = false
    var isTranslucentNavigation = false

    @JvmField
    var listener: FileOperationListener? = null

    /**
     * Callback of the one write-access request in flight; requestWriteAccess sets it, and
     * onActivityResult calls it and clears it.
     */
    private var pendingWriteCallback: ((Boolean) -> Unit)? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (isImmersiveWindow) {
            @Suppress("DEPRECATION")
            window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_STABLE or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
            window.statusBarColor = Color.TRANSPARENT
        }
        if (isTranslucentNavigation) {
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
        }
    }

    /**
     * These hooks do nothing here and never call their callbacks, so a caller only hears back when
     * a subclass overrides them.
     */
    open fun deleteFileItems(items: ArrayList<*>?, callback: ((Boolean) -> Unit)?, allowFolders: Boolean) {}

    open fun handleFileItem(fileDirItem: FileDirItem?, callback: ((Boolean) -> Unit)?) {}

    open fun deleteFileItem(fileDirItem: FileDirItem, allowFolders: Boolean, isMultiple: Boolean, callback: ((Boolean) -> Unit)?) {}

    open fun renameFile(oldPath: String, newPath: String, overwrite: Boolean, callback: ((Boolean, FileOperationMode) -> Unit)?) {}

    /**
     * Copies (or moves) the items into destination in the background, each under a name that is
     * free there (the app's unique-name rule); then tells the listener and gives the callback the destination on the UI thread.
     */
    fun copyMoveFilesTo(
        files: ArrayList<FileDirItem>, source: String, destination: String, isCopyOperation: Boolean,
        copyHidden: Boolean, callback: (String) -> Unit
    ) {
        StoragePermissionChecker.runInBackground {
            var copied = 0
            for (item in files) {
                val from = File(item.path)
                // Items whose name starts with a dot are skipped unless copyHidden is set, and
                // they are not counted as copied.
                if (!copyHidden && from.name.startsWith(".")) continue
                try {
                    // A free name keeps copyRecursively from failing on an existing target, since
                    // Kotlin's copyRecursively does not overwrite by default.
                    val to = File(destination, AppFileSystem().getUniqueFileName(from.name, destination))
                    from.copyRecursively(to)
                    // A move is a full copy followed by deleting the source; a throw during the
                    // copy skips the delete.
                    if (!isCopyOperation) from.deleteRecursively()
                    PdfConstants.rescanPath(this, to.absolutePath)
                    copied++
                } catch (e: Exception) {
                    ActivityUtils.showErrorToast(this, e)
                }
            }
            runOnUiThread {
                // Example: with three items and two copied, the last two arguments are false and
                // false, and the callback still runs because copied is above zero.
                listener?.refresh(destination, !isCopyOperation, copied == files.size, copied == 1)
                if (copied > 0) callback(destination)
            }
        }
    }

    /** Write access to a folder: the tree picker (1001) for a document-tree path not granted yet. */
    fun requestWriteAccess(path: String, callback: (Boolean) -> Unit) {
        // Only a document-tree path with no stored tree URI needs the picker; every other path is
        // answered true at once, before this method returns.
        if (PdfConstants.isSafPath(this, path) && PdfConstants.getTreeUriString(this, path).isEmpty()) {
            pendingWriteCallback = callback
            try {
                @Suppress("DEPRECATION")
                startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1001)
            } catch (e: Exception) {
                // If launching the picker throws, the callback is dropped so a later result cannot
                // reach it, and the caller hears false.
                pendingWriteCallback = null
                callback(false)
            }
        } else {
            callback(true)
        }
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        @Suppress("DEPRECATION")
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1001) {
            // A cancelled picker or a result without data counts as refused; a chosen tree is
            // saved under OTG_TREE_URI before the callback runs.
            val tree: Uri? = if (resultCode == RESULT_OK) data?.data else null
            if (tree != null) {
                PreferenceManager.getDefaultSharedPreferences(applicationContext).edit()
                    .putString(PdfConstants.OTG_TREE_URI, tree.toString()).apply()
            }
            pendingWriteCallback?.invoke(tree != null)
            pendingWriteCallback = null
        }
    }

    /** A new file to write at path (a document of a granted tree for SAF paths). */
    fun getFileOutputStream(path: String, mimeType: String, parentDocument: DocumentFile?): OutputStream? {
        if (PdfConstants.isSafPath(this, path)) {
            // The parent document comes from the caller or is looked up from the parent folder
            // path ("/" when there is none); the method returns null when no document is found or
            // the file cannot be created.
            val parent = parentDocument ?: PdfConstants.getSafDocumentFile(this, File(path).parent ?: "/") ?: return null
            val created = parent.createFile(mimeType, File(path).name) ?: return null
            return contentResolver.openOutputStream(created.uri)
        }
        // Plain paths get their missing parent folders first; FileOutputStream then truncates an
        // existing file and throws if it still cannot open the path.
        File(path).parentFile?.mkdirs()
        return FileOutputStream(path)
    }
}

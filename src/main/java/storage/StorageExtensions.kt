/*
 * Answers where a path lives (internal, SD, OTG, Android data or Download folders) and whether a
 * persisted document-tree grant covers it. Tree URIs are stored as strings in the default shared
 * preferences and compared with the content resolver's persisted URI permissions.
 * RestrictedPathExtensions treats each first-level folder under Download as one grant on Android
 * 11 and up. Most path tests and URI building are delegated to PdfConstants.
 */
package storage

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import androidx.preference.PreferenceManager
import extensions.PdfConstants
import extensions.PdfConstants.getInternalStoragePath
import java.io.File
import models.FileDirItem
import settings.SdkVersions

/** Storage paths and the document trees granted for them (keys shared with the file manager). */
object StorageExtensions {
    private fun prefs(context: Context) = PreferenceManager.getDefaultSharedPreferences(context.applicationContext)

    /**
     * An empty stored string never counts; a grant must match the URI exactly and allow writing,
     * so a read-only grant is ignored.
     */
    private fun hasPersisted(context: Context, uri: String) = uri.isNotEmpty() &&
        context.contentResolver.persistedUriPermissions.any { it.uri.toString() == uri && it.isWritePermission }

    fun isAndroidDataPath(context: Context, path: String) = PdfConstants.isRestrictedPath(context, path)
    fun isPathOnOtg(context: Context, path: String) = PdfConstants.isOtgPath(context, path)
    /**
     * Anything outside /storage/ is never SD; inside it, the path must not begin with the internal
     * storage path and must not be the OTG path.
     */
    fun isPathOnSd(context: Context, path: String) =
        path.startsWith("/storage/") && !path.startsWith(getInternalStoragePath()) && !isPathOnOtg(context, path)
    fun isSdCardWritable(context: Context) = false
    /**
     * From Android 11 on this is always false; below that, SD and OTG paths need the document
     * tree.
     */
    fun needsSafAccess(context: Context, path: String) = !SdkVersions.isRPlus() && (isPathOnSd(context, path) || isPathOnOtg(context, path))
    /**
     * A path counts as a media-store file when looking up its URI finds one.
     */
    fun isMediaStoreFile(context: Context, path: String) = getFileUris(context, arrayListOf(FileDirItem(path, File(path).name, false))).isNotEmpty()
    fun getFileUris(context: Context, items: ArrayList<FileDirItem>): ArrayList<Uri> = PdfConstants.getMediaUris(context, items)
    /**
     * Only the first occurrence of the internal root is removed, so that root followed by
     * "/Download/a.pdf" becomes "/Download/a.pdf".
     */
    fun humanizePath(context: Context, path: String, internal: Boolean) = path.replaceFirst(getInternalStoragePath(), "")
    /**
     * One key is used whatever the path; a missing value gives the empty-string default, so the !!
     * does not fail.
     */
    fun getAndroidTreeUri(context: Context, path: String) = prefs(context).getString(PdfConstants.ANDROID_DATA_TREE_URI, "")!!
    fun storeAndroidTreeUri(context: Context, path: String, uri: String) = prefs(context).edit().putString(PdfConstants.ANDROID_DATA_TREE_URI, uri).apply()
    fun hasProperStoredAndroidTreeUri(context: Context, path: String) = hasPersisted(context, getAndroidTreeUri(context, path))
    fun hasProperStoredTreeUri(context: Context, isOtg: Boolean) =
        hasPersisted(context, prefs(context).getString(if (isOtg) PdfConstants.OTG_TREE_URI else "tree_uri_2", "")!!)
    /**
     * Example with an internal root of /storage/emulated/0: ".../Android/obb/app" gives
     * "/Android/obb" and any other path gives "/Android/data". A path without "/Android/" keeps
     * its whole text before the suffix.
     */
    fun getAndroidTreeMessage(context: Context, path: String) = humanizePath(context, path.substringBefore("/Android/") + "/Android/" + (if (path.contains("/Android/obb")) "obb" else "data"), true)
    fun createAndroidDataInitialUri(context: Context, path: String) = PdfConstants.documentUri(context, path)

    /**
     * The OTG path becomes /storage/ plus the stored partition name, or just /storage/ when no
     * name is stored.
     */
    fun updateOtgPath(context: Context) = prefs(context).edit()
        .putString(PdfConstants.OTG_PATH, "/storage/" + prefs(context).getString("otg_partition_2", "")).apply()

    /** Points the media store's row of oldPath at newPath. */
    fun updateInMediaStore(context: Context, oldPath: String, newPath: String) {
        // Both the path column and the display name are rewritten, so the row shows the new file
        // name.
        val values = ContentValues().apply { put(MediaStore.MediaColumns.DATA, newPath); put(MediaStore.MediaColumns.DISPLAY_NAME, File(newPath).name) }
        try {
            // Rows are matched by their exact old _data path; any exception is caught, so a failed
            // update leaves the row as it was without telling the caller.
            context.contentResolver.update(MediaStore.Files.getContentUri("external"), values, "_data = ?", arrayOf(oldPath))
        } catch (ignored: Exception) {
        }
    }

    /** An empty temporary file (or folder) next to file, to rename through. */
    fun createTempFile(context: Context, file: File): File =
        if (file.isDirectory) kotlin.io.createTempDir("temp", "${System.currentTimeMillis()}", file.parentFile)
        else File.createTempFile("temp", "${System.currentTimeMillis()}", file.parentFile)
}

/** Android 11 paths whose first-level folders need their own document grant (Download). */
object RestrictedPathExtensions {
    /**
     * Every test below is measured against the internal storage's Download folder.
     */
    private fun root(context: Context) = getInternalStoragePath() + "/Download"

    /**
     * The trailing slash means only paths inside Download are restricted, not Download itself;
     * isRestrictedRootFolder tests the folder itself.
     */
    fun isRestrictedSafPath(context: Context, path: String) = SdkVersions.isRPlus() && path.startsWith(root(context) + "/")
    fun isRestrictedRootFolder(context: Context, path: String) = path == root(context)
    fun canManageMedia(context: Context) = SdkVersions.isSPlus() && MediaStore.canManageMedia(context)
    fun getFirstParentLevel(context: Context, path: String) = 1
    /**
     * Example with level 1: the root plus "/Music/a/b.mp3" gives the root plus "/Music", the first
     * folder under Download.
     */
    fun getFirstParentPath(context: Context, path: String, level: Int) =
        root(context) + "/" + path.removePrefix(root(context) + "/").split("/").take(level).joinToString("/")
    /**
     * The grant checked is the tree of that first folder, so one grant covers everything inside
     * it.
     */
    fun createFirstParentTreeUri(context: Context, path: String): Uri = android.provider.DocumentsContract.buildTreeDocumentUri(
        PdfConstants.EXTERNAL_STORAGE_PROVIDER, PdfConstants.getDocumentId(context, getFirstParentPath(context, path, 1)))
    fun createDocumentUri(context: Context, path: String): Uri = PdfConstants.initialUriForPath(context, path)
    /**
     * Uri equality is exact, so a grant on Download itself or on another first-level folder does
     * not count.
     */
    fun hasRestrictedSafAccess(context: Context, path: String) = context.contentResolver.persistedUriPermissions.any { it.uri == createFirstParentTreeUri(context, path) }
    fun hasDocumentAccess(context: Context, path: String) = context.contentResolver.persistedUriPermissions.any { it.uri == createDocumentUri(context, path) }
}

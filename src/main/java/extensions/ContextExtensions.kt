/*
 * An object whose functions pass toast and error calls to ActivityUtils and theme colours to
 * ThemeColors. It also holds Config, a PreferenceStore subclass with the storage-tree URIs and
 * display settings of the music screen. Each getConfig call builds a new Config over the same
 * preferences.
 */
package extensions

import android.content.Context
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import app.compat.PreferenceStore
import java.io.File
import theme.ThemeColors

/** Context helpers of the device music screen (toasts, colours, the storage-access settings). */
object ContextExtensions {
    fun toast(resId: Int, length: Int, context: Context) = ActivityUtils.showToast(context, resId, length)

    fun toastMessage(context: Context, message: String, length: Int) = ActivityUtils.showToast(context, length, message)

    fun showErrorToast(context: Context, e: Exception) = ActivityUtils.showErrorToast(context, e)

    fun getConfig(context: Context) = Config(context)

    fun getAccentColor(context: Context) = ThemeColors.getAccentColor(context)

    /**
     * Only the key's presence counts; any stored value, black included, counts as a custom
     * background.
     */
    fun hasCustomBackground(context: Context) = getConfig(context).prefs.contains("background_color")

    /** Colours the text of every TextView under view (0: the configured text colour). */
    fun updateTextColors(context: Context, view: View, textColor: Int, accentColor: Int) {
        // The 0 case is resolved once at the top, and the resolved colour is passed down, so the
        // preference is read only once per call tree.
        val color = if (textColor == 0) getConfig(context).getTextColor() else textColor
        if (view is TextView) view.setTextColor(color)
        // Recursion reaches TextViews nested at any depth of the hierarchy.
        if (view is ViewGroup) for (i in 0 until view.childCount) updateTextColors(context, view.getChildAt(i), color, accentColor)
    }

    /** A new file name in the cache folder folderName (created), or null when it cannot be made. */
    fun getTempFile(context: Context, folderName: String, fileName: String): File? {
        val folder = File(context.cacheDir, folderName)
        // Checking isDirectory first matters because mkdirs returns false for a folder that
        // already exists. A plain file with that name makes both checks fail, which gives null.
        // The returned File itself is not created.
        return if (folder.isDirectory || folder.mkdirs()) File(folder, fileName) else null
    }

    class Config(context: Context) : PreferenceStore(context) {
        /**
         * An absent key reads as an empty string.
         */
        fun getOtgTreeUri() = prefs.getString(PdfConstants.OTG_TREE_URI, "")!!
        fun setOtgTreeUri(uri: String) = prefs.edit().putString(PdfConstants.OTG_TREE_URI, uri).apply()
        fun getTreeUri() = prefs.getString("tree_uri_2", "")!!
        fun setTreeUri(uri: String) = prefs.edit().putString("tree_uri_2", uri).apply()
        fun setOtgPartition(partition: String) = prefs.edit().putString("otg_partition_2", partition).apply()
        /** White unless chosen: it reads on the black the device music screen sets without a custom background. */
        fun getTextColor() = prefs.getInt("text_color", Color.WHITE)
        fun getKeepLastModified() = prefs.getBoolean("keep_last_modified", true)
        fun getSorting() = prefs.getInt("track_sorting", 0)
    }
}

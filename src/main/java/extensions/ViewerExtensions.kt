/*
 * Kotlin extensions for the viewer screens. They cover colours read from the preference store, a
 * tinted drawable, and the status bar and display-cutout sizes used for layout, plus a PDF title
 * reader.
 */
package extensions

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Build
import androidx.core.content.res.ResourcesCompat
import com.shockwave.pdfium.PdfiumCore

/** The colours the viewer screens use. */
class BaseConfig(context: Context) {
    private val store = ActivityUtils.getPreferenceStore(context)
    /**
     * The getters read the store on each access, so changed settings show up without a new
     * BaseConfig.
     */
    val primaryColor: Int get() = store.primaryColor
    val backgroundColor: Int get() = store.backgroundColor
}

/**
 * Builds a new BaseConfig on every access.
 */
val Context.baseConfig: BaseConfig get() = BaseConfig(this)

fun Resources.getColoredDrawableWithColor(drawableId: Int, color: Int): Drawable {
    // mutate() gives this drawable its own state, so the colour filter does not tint other uses of
    // the same resource; !! throws if the id has no drawable.
    val drawable = ResourcesCompat.getDrawable(this, drawableId, null)!!.mutate()
    drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN)
    return drawable
}

fun Context.getStatusBarHeight(): Int {
    val id = resources.getIdentifier("status_bar_height", "dimen", "android")
    return if (id > 0) resources.getDimensionPixelSize(id) else 0
}

private fun Context.cutout() = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    (this as? android.app.Activity)?.window?.decorView?.rootWindowInsets?.displayCutout else null

fun Context.hasNotchScreen(): Boolean = cutout() != null

fun Context.getNotchSizeHorizontal(): Int = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
    /**
     * The wider of the left and right safe insets, in pixels; 0 when there is no cutout.
     */
    cutout()?.let { maxOf(it.safeInsetLeft, it.safeInsetRight) } ?: 0 else 0

/** The Title of the PDF's document information, or "" when it has none or cannot be read. */
fun Context.getPDFTitle(uri: Uri): String {
    return try {
        val fd = contentResolver.openFileDescriptor(uri, "r") ?: return ""
        val core = PdfiumCore(this)
        val document = core.newDocument(fd, null)
        val title = core.getDocumentMeta(document).title ?: ""
        core.closeDocument(document)
        title
    } catch (e: Exception) {
        ""
    }
}

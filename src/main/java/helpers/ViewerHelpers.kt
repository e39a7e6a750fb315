/*
 * Kotlin helpers for the viewer screens: a contrasting text colour, file names from paths and
 * hiding the soft keyboard.
 */
package helpers

import android.app.Activity
import android.graphics.Color
import android.view.inputmethod.InputMethodManager
import extensions.SettingsValues

/** Black or white, whichever reads better on this colour. */
fun Int.getContrastColor(): Int {
    // Integer luma from 0 to 255 with a threshold of 149, which is stricter than the 0.5 used in
    // SettingsValues. Example: grey 0xFF9E9E9E gives 158, so dark grey is returned.
    val luma = (299 * Color.red(this) + 587 * Color.green(this) + 114 * Color.blue(this)) / 1000
    return if (luma >= 149 && this != Color.BLACK) 0xFF333333.toInt() else Color.WHITE
}

fun String.getFilenameFromPath(): String = SettingsValues.getFileName(this)

fun Activity.hideKeyboard() {
    // With nothing focused there is no window token, so the method returns without acting.
    val view = currentFocus ?: return
    (getSystemService(Activity.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

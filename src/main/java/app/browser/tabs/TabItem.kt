package app.browser.tabs

import android.graphics.Bitmap

/** One row of the tab drawer. */
data class TabItem(val title: String, val isActive: Boolean, val favicon: Bitmap?)

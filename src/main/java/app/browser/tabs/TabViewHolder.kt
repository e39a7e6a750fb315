/*
 * Wires a drawer row's tap and its close button once, when the holder is made.
 */
package app.browser.tabs

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import browser2.BrowserCallbacks
import com.axmobileapps.boltbrowser.R

/** A tab row: a tap shows the tab, the close button closes it. */
class TabViewHolder(view: View, private val uiController: BrowserCallbacks) : RecyclerView.ViewHolder(view) {
    val root: View = view
    val frame: View = view
    val title: TextView = view.findViewById(R.id.textTab)
    val icon: ImageView = view.findViewById(R.id.faviconTab)
    private val close: View = view.findViewById(R.id.deleteButton)

    init {
        root.setOnClickListener { uiController.setTabIndex(adapterPosition) }
        close.setOnClickListener {
            // adapterPosition is read at click time, so a recycled row acts on the tab it now
            // shows. TabsModel.getTab returns null for the -1 of a removed row, and then nothing
            // closes.
            uiController.tabManager.getTab(adapterPosition)?.let { uiController.removeTab(it) }
        }
    }
}

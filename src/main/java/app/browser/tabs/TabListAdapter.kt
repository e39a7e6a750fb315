/*
 * Binds the tabs list to RecyclerView rows, one row per entry. Each row gets its own
 * BackgroundDrawable when it is created. Binding sets the title style, favicon and background
 * transition from whether the tab is active. The active tab also hands its favicon to the
 * callbacks object. Callers assign tabs directly, so the adapter must be notified separately for
 * rows to refresh.
 */
package app.browser.tabs

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.widget.TextViewCompat
import androidx.recyclerview.widget.RecyclerView
import browser2.BrowserCallbacks
import app.utils.ImageUtils
import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.browser.view.BackgroundDrawable

class TabListAdapter(private val uiController: BrowserCallbacks) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var tabs: List<TabItem> = listOf()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.tab_list_item, parent, false)

        view.background = BackgroundDrawable(view.context)

        return TabViewHolder(view, uiController)
    }


    override fun onBindViewHolder(viewHolder: RecyclerView.ViewHolder, position: Int) {
        val holder = viewHolder as TabViewHolder
        // The position is kept as the root view's tag, so code that holds only the view can read
        // which entry it shows.
        holder.root.tag = position
        val tab = tabs[position]
        holder.title.text = tab.title

        if (tab.isActive) {
            TextViewCompat.setTextAppearance(holder.title, R.style.boldText)
            // Only the active tab passes its favicon, which may be null, to the callbacks.
            uiController.setFavicon(tab.favicon, null)
        }
        else {
            TextViewCompat.setTextAppearance(holder.title, R.style.normalText)
        }

        // Inactive tabs show a grayscale favicon.
        tab.favicon?.let {
            holder.icon.setImageBitmap(if (tab.isActive) it else ImageUtils.toGrayscale(it))
        }  ?: holder.icon.setImageResource(R.drawable.ic_webpage)

        // Crossfade between two backgrounds.
        val frame = holder.frame.background as BackgroundDrawable
        frame.isCrossFadeEnabled = false
        if (tab.isActive) {
            // Each bind runs the transition one way or the other, so a recycled row's background
            // follows the state of the tab now shown in it.
            frame.startTransition(200)
        } else {
            frame.reverseTransition(200)
        }
    }

    override fun getItemCount(): Int {
        return tabs.size
    }


}

/*
 * The fragment keeps a stack of opened folders (history) next to currentPath. Every navigation (a
 * new folder, a breadcrumb, back, refresh) saves the list's scroll state, updates the path and
 * calls loadItems. loadItems fetches the listing from the chosen CloudProvider in the view's
 * lifecycle scope and drops the result if the user has moved to another folder. A success sets the
 * list or grid layout and posts ItemsUpdateTask and then ScrollPositionAction to the view. History
 * survives recreation through onSaveInstanceState and restoreState, while scroll states live only
 * in memory.
 */
package app.cloud.ui

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.analytics.AnalyticsLogger
import app.analytics.AnalyticsTracker
import app.cloud.drive.CloudDownloader
import app.cloud.drive.CloudFileItem
import app.cloud.drive.CloudProvider
import app.cloud.drive.CloudProviderType
import app.cloud.drive.ListResult
import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.browser.utils.AppSharer
import com.brinevo.android.mymedia.filemanager.commons.views.Breadcrumbs
import com.brinevo.android.mymedia.filemanager.commons.views.FastScroller
import com.brinevo.android.mymedia.filemanager.commons.views.MyGridLayoutManager
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import di.AppComponent
import download.FileSystemService
import extensions.ActivityUtils
import extensions.SettingsValues
import kotlinx.coroutines.launch
import rating.RatingPrompter
import storage.FolderPreferenceHolder

/**
 * Browses one cloud account (Dropbox or Google Drive): lists a folder, opens subfolders along the
 * breadcrumbs, goes back to the parent (leaving at the root), shows a list or a grid (pinch to
 * change the columns), pulls to refresh, keeps each folder's scroll position, and logs out.
 * A tap on a file asks to download it (FileClickHandler).
 */
class CloudProviderFragment : Fragment() {
    companion object {
        @JvmField
        val TAG: String = CloudProviderFragment::class.java.simpleName
        /**
         * The starting value of both paths; restoreState and navigation replace it.
         */
        const val ROOT = ""
    }

    /**
     * Set in onCreate from the fragment's arguments; reading it earlier throws.
     */
    lateinit var cloudProviderType: CloudProviderType
    lateinit var cloudProvider: CloudProvider
    lateinit var fileSystemService: FileSystemService
    lateinit var cloudDownloader: CloudDownloader
    lateinit var analyticsService: AnalyticsTracker
    lateinit var rateService: RatingPrompter
    /**
     * Set in onCreateView; saveScrollState and itemsAdapter check that it is initialized, while
     * loadItems assumes it is.
     */
    lateinit var rootView: View

    /**
     * Read by refreshList and by the view-type toggle to redraw and key the current folder.
     */
    @JvmField
    var items: ArrayList<CloudFileItem> = ArrayList()
    @JvmField
    var currentPath: String = ROOT
    @JvmField
    var currentDisplayablePath: String = ROOT
    /** Folders opened on the way down, as (path, displayable path); the last one is the current. */
    private val history = ArrayList<Pair<String, String>>()
    /** The list's saved state for each path, so a folder opens again where it was left. */
    @JvmField
    val scrollStates = HashMap<String, Parcelable?>()
    /**
     * Set by applyLayout: a GridZoomListener in grid mode, null in list mode.
     */
    var zoomListener: GridZoomListener? = null
    /**
     * Null before onCreateView, or when the list's adapter is not a CloudFileAdapter.
     */
    val itemsAdapter: CloudFileAdapter?
        get() = if (this::rootView.isInitialized) rootView.findViewById<MyRecyclerView>(R.id.items_list).adapter as? CloudFileAdapter else null

    fun getHostActivity(): AppCompatActivity = requireActivity() as AppCompatActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        // Dependencies are taken before super.onCreate and before anything else uses them.
        val component = ActivityUtils.getComponent(this) as AppComponent
        fileSystemService = component.fileSystemServiceProvider.get()
        cloudDownloader = component.cloudDownloaderProvider.get()
        analyticsService = component.analyticsService()
        rateService = component.rateService()
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        // The "CloudProviderType" argument is matched against each type's value. A missing
        // argument reads as 0, and a value matching no type falls back to DROPBOX.
        cloudProviderType = CloudProviderType.values().firstOrNull {
            it.value == (arguments?.getInt("CloudProviderType", 0) ?: 0)
        } ?: CloudProviderType.DROPBOX
        cloudProvider = if (cloudProviderType == CloudProviderType.GOOGLE_DRIVE) cloudDownloader.googleProvider else cloudDownloader.dropboxProvider
        // After recreation the history is restored here, and onViewCreated then lists the restored
        // folder.
        savedInstanceState?.let { restoreState(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        rootView = inflater.inflate(R.layout.cloud_provider_fragment, container, false)
        val toolbar = rootView.findViewById<Toolbar>(R.id.cloud_provider_toolbar)
        toolbar.title = getString(cloudProviderType.labelResId)
        getHostActivity().setSupportActionBar(toolbar)
        getHostActivity().supportActionBar?.setDisplayHomeAsUpEnabled(true)
        val list = rootView.findViewById<MyRecyclerView>(R.id.items_list)
        // Starts with one column; applyLayout sets the real span count once a listing arrives.
        list.layoutManager = MyGridLayoutManager(requireContext(), 1).apply { spanSizeLookup = SingleSpanLookup() }
        rootView.findViewById<FastScroller>(R.id.items_fastscroller).setViews(list)
        rootView.findViewById<SwipeRefreshLayout>(R.id.items_swipe_refresh).setOnRefreshListener { ReloadAction(this).invoke() }
        // The tapped crumb's path is looked up in history. A path not found gives -1, which is
        // clamped to 0 and opens the first folder in history; openCrumb ignores the current
        // folder's own crumb.
        rootView.findViewById<Breadcrumbs>(R.id.breadcrumbs).listener = Breadcrumbs.Listener { path ->
            openCrumb(history.indexOfFirst { it.first == path }.coerceAtLeast(0))
        }
        // The banner loads as soon as the view is built; onResume, onPause and onDestroyView drive
        // its lifecycle.
        rootView.findViewById<AdView>(R.id.cloud_provider_ad_view).run {
            adListener = AdLoadListener()
            loadAd(AdRequest.Builder().build())
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A fresh start seeds history with the starting folder; after restoreState the history is
        // already filled and kept.
        if (history.isEmpty()) history.add(Pair(currentPath, currentDisplayablePath))
        loadItems(false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // History is saved as two parallel lists that restoreState pairs up by index; scroll
        // states are not saved.
        outState.putStringArrayList("cloud_paths", ArrayList(history.map { it.first }))
        outState.putStringArrayList("cloud_display_paths", ArrayList(history.map { it.second }))
    }

    /** Takes back the folders that were open (CloudProviderActivity calls it after recreation). */
    fun restoreState(state: Bundle) {
        // If either list is missing, the current history is kept as it is.
        val paths = state.getStringArrayList("cloud_paths") ?: return
        val displayPaths = state.getStringArrayList("cloud_display_paths") ?: return
        history.clear()
        paths.indices.forEach { history.add(Pair(paths[it], displayPaths[it])) }
        // An empty restored history leaves currentPath and currentDisplayablePath unchanged.
        history.lastOrNull()?.let {
            currentPath = it.first
            currentDisplayablePath = it.second
        }
    }

    /** Opens a folder; with addToHistory it becomes one step deeper than the current folder. */
    fun openPath(path: String, displayPath: String, addToHistory: Boolean) {
        // The folder being left is saved under its own path before currentPath changes.
        saveScrollState()
        // openCrumb and onBackPressed pass false after trimming history, so its last entry is
        // already the folder being opened.
        if (addToHistory) history.add(Pair(path, displayPath))
        currentPath = path
        currentDisplayablePath = displayPath
        loadItems(true)
    }

    private fun openCrumb(index: Int) {
        // Indexes at or past the last entry (the folder already shown) do nothing; with three
        // folders in history, index 0 or 1 opens and 2 is ignored.
        if (index < 0 || index >= history.size - 1) return
        // Keeps index + 1 entries: index 1 in a history of four leaves two, and the second one is
        // opened.
        while (history.size > index + 1) history.removeAt(history.size - 1)
        openPath(history.last().first, history.last().second, false)
    }

    /** Back goes to the parent folder; at the root it leaves the screen. */
    fun onBackPressed() {
        // With more than one entry the current folder is popped: [root, A, B] becomes [root, A],
        // and A is opened without being added again.
        if (history.size > 1) {
            history.removeAt(history.size - 1)
            openPath(history.last().first, history.last().second, false)
        } else {
            activity?.finish()
        }
    }

    /** Pull to refresh: the current folder is listed again. */
    fun onRefresh() {
        saveScrollState()
        loadItems(true)
    }

    private fun saveScrollState() {
        // Before onCreateView there is no list to take a state from.
        if (!this::rootView.isInitialized) return
        scrollStates[currentPath] = rootView.findViewById<MyRecyclerView>(R.id.items_list).layoutManager?.onSaveInstanceState()
    }

    private fun loadItems(forceRefresh: Boolean) {
        // The spinner shows while fetching, and the Failure branch hides it.
        rootView.findViewById<SwipeRefreshLayout>(R.id.items_swipe_refresh).isRefreshing = true
        // The requested path is captured before launching so that, after the fetch, it can be
        // compared with where the user is now.
        val path = currentPath
        val displayPath = currentDisplayablePath
        // Runs in the view's lifecycle scope, so the fetch is cancelled when the view is
        // destroyed.
        viewLifecycleOwner.lifecycleScope.launch {
            val result = getItems(path, displayPath)
            // A late result is dropped: open A, then B before A's listing returns, and A's result
            // has path A, which is not currentPath B, so it is ignored.
            if (view == null || path != currentPath) return@launch
            when (result) {
                is ListResult.Success -> {
                    // The span count is set before the items are posted, so they lay out in the
                    // right mode; each step gets its own copy of the list.
                    applyLayout(ArrayList(result.files))
                    // Posted runnables run in order on the UI thread, so the scroll position is
                    // restored after the new items are in place.
                    rootView.post(ItemsUpdateTask(rootView, this@CloudProviderFragment, forceRefresh, ArrayList(result.files), 0))
                    rootView.post { ScrollPositionAction(rootView, this@CloudProviderFragment).invoke() }
                }
                is ListResult.Failure -> {
                    rootView.findViewById<SwipeRefreshLayout>(R.id.items_swipe_refresh).isRefreshing = false
                    Toast.makeText(requireContext(), getString(R.string.cloud_list_failed), Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    /**
     * The provider's result is cast to ListResult; any other type throws ClassCastException here.
     */
    private suspend fun getItems(path: String, displayPath: String): ListResult =
        cloudProvider.fetchListOfFiles(path, displayPath) as ListResult

    /** The folder's view type: list (one column) or grid (the saved column count). */
    private fun applyLayout(newItems: ArrayList<CloudFileItem>) {
        // onCreateView installs a MyGridLayoutManager, so this cast holds for the list built
        // there.
        val manager = rootView.findViewById<MyRecyclerView>(R.id.items_list).layoutManager as MyGridLayoutManager
        if (isListLayout(newItems)) {
            manager.spanCount = 1
            zoomListener = null
        } else {
            manager.spanCount = ActivityUtils.getConfig(requireContext()).itemsInGrid
            zoomListener = GridZoomListener(manager, this)
        }
    }

    /**
     * The folder's key comes from its first item's filePath through SettingsValues.getPathKey; an
     * empty listing has no item and uses the empty key.
     */
    private fun folderKey(list: List<CloudFileItem>): String = list.firstOrNull()?.filePath?.let { SettingsValues.getPathKey(it) } ?: ""

    /**
     * Any stored view type other than VIEW_TYPE_LIST gives a grid.
     */
    private fun isListLayout(list: List<CloudFileItem>): Boolean =
        ActivityUtils.getConfig(requireContext()).getFolderViewType(folderKey(list)) == FolderPreferenceHolder.VIEW_TYPE_LIST

    /** Shows the current items again, with the current layout (after a column or view change). */
    fun refreshList() {
        // Redraws from the items already held, without fetching again.
        applyLayout(items)
        rootView.post(ItemsUpdateTask(rootView, this, true, ArrayList(items), 0))
        rootView.post { ScrollPositionAction(rootView, this).invoke() }
    }

    /**
     * An empty listing hides the fast scroller.
     */
    fun updateScrollerHeight(items: List<CloudFileItem>) {
        rootView.findViewById<FastScroller>(R.id.items_fastscroller).visibility =
            if (items.isEmpty()) View.GONE else View.VISIBLE
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        super.onCreateOptionsMenu(menu, inflater)
        inflater.inflate(R.menu.cloud_provider_menu, menu)
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // Up closes the screen at once; only back steps up one folder.
            android.R.id.home -> activity?.finish()
            R.id.cloud_change_view_type -> {
                // Toggles list to grid and anything else to list, and writes the choice under
                // "view_type_folder_" plus the lowercased folder key.
                val key = folderKey(items)
                val prefs = ActivityUtils.getConfig(requireContext())
                val next = if (prefs.getFolderViewType(key) == FolderPreferenceHolder.VIEW_TYPE_LIST) FolderPreferenceHolder.VIEW_TYPE_GRID else FolderPreferenceHolder.VIEW_TYPE_LIST
                // apply updates the in-memory preferences at once, so refreshList sees the new
                // view type straight away.
                prefs.sharedPrefs.edit().putInt("view_type_folder_" + key.lowercase(), next).apply()
                refreshList()
            }
            // The logout runs in the view's scope and closes the activity when it is done.
            R.id.cloud_logout -> viewLifecycleOwner.lifecycleScope.launch { logoutFromCloudProvider() }
            R.id.cloud_rate_app -> rateService.showIfEligible(getHostActivity(), AnalyticsLogger.RateSource.CLOUD_PROVIDER_ACTIVITY)
            R.id.cloud_share -> {
                AppSharer(requireActivity()).share()
                analyticsService.logShare(AnalyticsLogger.ShareSource.CLOUD_PROVIDER_SHARE)
            }
            else -> return super.onOptionsItemSelected(item)
        }
        return true
    }

    override fun onResume() {
        super.onResume()
        // The ad calls are skipped when the fragment has no view.
        view?.findViewById<AdView>(R.id.cloud_provider_ad_view)?.resume()
    }

    override fun onPause() {
        view?.findViewById<AdView>(R.id.cloud_provider_ad_view)?.pause()
        super.onPause()
    }

    override fun onDestroyView() {
        // The current folder's position is saved while the list still exists.
        saveScrollState()
        view?.findViewById<AdView>(R.id.cloud_provider_ad_view)?.destroy()
        super.onDestroyView()
    }
}

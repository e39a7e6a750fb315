/*
 * Small callback objects for the device music screen, each holding the fragment and acting on it
 * when a permission, picker, dialog or file operation reports back. Permission results flow
 * through AudioPermissionAction into FragmentCallback, which builds the tracks and playlists
 * pager. Folder and M3U results create or fill playlists and post PlaylistsUpdatedEvent, and
 * rename steps end in the caller's (Boolean, FileOperationMode) callback. Most invoke methods
 * return early when the fragment has no activity, so a result that arrives after detach does
 * nothing.
 */
package callbacks

import android.content.Intent
import android.provider.Settings
import android.view.View
import android.widget.Toast
import androidx.appcompat.widget.SearchView
import androidx.viewpager.widget.ViewPager
import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.DeviceMusicFragment
import com.brinevo.android.mymedia.device_music.PlaylistsFragment
import com.brinevo.android.mymedia.device_music.TracksFragment
import adapters.ViewPagerAdapter
import events.PlaylistsUpdatedEvent
import extensions.ContextExtensions
import java.io.File
import models.FileOperationMode
import music.MusicHelper
import org.greenrobot.eventbus.EventBus
import permissions.PermissionsResultAction
import playlist.NewPlaylistDialog

/**
 * The device music screen's callbacks: 0 = a playlist was created, 2 = a folder was picked (a
 * playlist of its audio), 5 = the audio permission result (the pager, or the permission panel).
 */
class FragmentCallback(val fragment: DeviceMusicFragment, val kind: Int) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        val activity = fragment.activity ?: return
        when (kind) {
            0 -> EventBus.getDefault().post(PlaylistsUpdatedEvent())
            2 -> {
                // The result must be the picked folder's path as a String, and the playlist is
                // named after the folder's last segment, so /sdcard/Music/Rock gives Rock.
                val folder = result as String
                val id = NewPlaylistDialog.create(activity, File(folder).name)
                // Tracks are added to the playlist through the id that create returned, whenever
                // loadTracks delivers them.
                MusicHelper.loadTracks(activity, folder) { tracks ->
                    NewPlaylistDialog.addTracks(activity, id, (tracks as List<media.Track>).map { it.path })
                }
                EventBus.getDefault().post(PlaylistsUpdatedEvent())
            }
            else -> {
                val binding = fragment.viewBinding ?: return
                // Only a Boolean true counts as granted; null or any other value shows the
                // permission panel.
                val granted = result == true
                binding.musicPermissionsContainer.visibility = if (granted) View.GONE else View.VISIBLE
                binding.viewpager.visibility = if (granted) View.VISIBLE else View.GONE
                binding.mainTabsHolder.visibility = binding.viewpager.visibility
                // The settings button is wired on both outcomes and opens this app's details
                // screen, where the permission can be granted by hand.
                binding.musicPermissionsActionButton.setOnClickListener {
                    fragment.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, android.net.Uri.fromParts("package", activity.packageName, null)))
                }
                if (!granted) return
                // Page order here must match the title order on the next line and the indexes the
                // page listener uses.
                val pages = listOf(TracksFragment(activity), PlaylistsFragment(activity))
                binding.viewpager.adapter = ViewPagerAdapter(pages, listOf(activity.getString(R.string.device_music_tracks), activity.getString(R.string.device_music_playlists)))
                binding.viewpager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
                    override fun onPageSelected(position: Int) {
                        // Keeps the adapter's current page in step and rebuilds the options menu
                        // for the page now shown.
                        fragment.getViewPagerAdapter()?.currentFragment = pages[position]
                        activity.invalidateOptionsMenu()
                    }
                })
                binding.mainTabsHolder.setupWithViewPager(binding.viewpager)
                pages.forEach { it.setupFragment(fragment.getAppCompatActivity(), fragment, fragment.getAnalyticsService()) }
                binding.viewpager.currentItem = ContextExtensions.getConfig(activity).prefs.getInt("last_used_view_pager_page", 0)
            }
        }
    }
}

/** 0 = the OTG tree picker (request 1001); 2 = set the pages up again (on the UI thread). */
class FragmentTask(val fragment: DeviceMusicFragment, val kind: Int) : () -> Unit {
    override fun invoke() {
        val activity = fragment.activity ?: return
        if (kind == 0) {
            // The path is cleared before the tree picker opens; the result arrives in the fragment
            // under request code 1001.
            fragment.requestedPath = ""
            fragment.startActivityForResult(Intent(Intent.ACTION_OPEN_DOCUMENT_TREE), 1001)
        } else {
            // Pages touch views, so setup is posted to the UI thread, and null entries in
            // getFragments are skipped.
            activity.runOnUiThread {
                fragment.getFragments().forEach { it?.setupFragment(fragment.getAppCompatActivity(), fragment, fragment.getAnalyticsService()) }
            }
        }
    }
}

class AudioPermissionAction(val fragment: DeviceMusicFragment, val callback: (Any?) -> Unit, val kind: Int) : PermissionsResultAction() {
    /**
     * Maps the permission outcome to true or false, the values that FragmentCallback's permission
     * branch reads.
     */
    override fun onGranted() = callback(true)
    override fun onDenied(permission: String) = callback(false)
}

/** Below Q: once the storage permission is granted, the M3U picker (request 1). */
class ImportPermissionAction(val kind: Int, val fragment: DeviceMusicFragment) : PermissionsResultAction() {
    /**
     * The picker asks for openable content of the M3U MIME type, and its result comes back under
     * the fragment's importRequestCode.
     */
    override fun onGranted() = fragment.startActivityForResult(
        Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType("audio/x-mpegurl"), fragment.importRequestCode)
    override fun onDenied(permission: String) = ContextExtensions.toast(R.string.no_storage_permissions, Toast.LENGTH_SHORT, fragment.requireContext())
}

/** Fills the playlist made by the import dialog with the M3U file's tracks that exist. */
class PlaylistImportCallback(val fragment: DeviceMusicFragment, val path: String, val kind: Int) : (Int) -> Unit {
    override fun invoke(playlistId: Int) {
        val m3u = File(path)
        // Blank lines and lines starting with # (M3U comments and directives) are dropped. Paths
        // starting with / are used as they are, and others resolve against the M3U's folder, so
        // the line a/b.mp3 in /music/list.m3u gives /music/a/b.mp3. Entries that are not existing
        // regular files, such as URLs, are left out.
        val paths = m3u.readLines().map { it.trim() }.filter { it.isNotEmpty() && !it.startsWith("#") }
            .map { if (it.startsWith("/")) File(it) else File(m3u.parentFile, it) }.filter { it.isFile }.map { it.absolutePath }
        NewPlaylistDialog.addTracks(fragment.requireContext(), playlistId, paths)
        EventBus.getDefault().post(PlaylistsUpdatedEvent())
    }
}

/** Once access is granted, renames (the three argument orders have one meaning). */
class RenamePermissionCallback private constructor(
    val fragment: DeviceMusicFragment, val oldPath: String, val newPath: String, val callback: (Boolean, FileOperationMode) -> Unit, unused: Int
) : (Boolean) -> Unit {
    /**
     * All three public constructors take the same values in different orders and pass them on to
     * the private one in a single fixed order.
     */
    constructor(fragment: DeviceMusicFragment, callback: (Boolean, FileOperationMode) -> Unit, oldPath: String, newPath: String) : this(fragment, oldPath, newPath, callback, 0)
    constructor(fragment: DeviceMusicFragment, oldPath: String, newPath: String, callback: (Boolean, FileOperationMode) -> Unit) : this(fragment, oldPath, newPath, callback, 0)
    constructor(fragment: DeviceMusicFragment, oldPath: String, callback: (Boolean, FileOperationMode) -> Unit, newPath: String) : this(fragment, oldPath, newPath, callback, 0)

    override fun invoke(granted: Boolean) {
        // A refusal reports failure with mode SAF and does not try the rename.
        if (granted) fragment.renameFile(oldPath, newPath, false, callback) else callback(false, FileOperationMode.SAF)
    }
}

/** After the media scan of a renamed file: reports success on the UI thread. */
class RenameScanCallback(val fragment: DeviceMusicFragment, val oldPath: String, val newPath: String, val callback: (Boolean, FileOperationMode) -> Unit, val kind: Int = 1) : () -> Unit {
    override fun invoke() {
        // If the fragment is detached when the scan finishes, the callback never runs; otherwise
        // it always reports true with mode NONE.
        fragment.activity?.runOnUiThread { callback(true, FileOperationMode.NONE) }
    }
}

/** After write access to the file's media URI: renames through the file again. */
class SafRenameCallback(val uris: ArrayList<android.net.Uri>, val oldPath: String, val fragment: DeviceMusicFragment, val newPath: String,
                        val callback: (Boolean, FileOperationMode) -> Unit, val destination: File, val kind: Int) : (Boolean) -> Unit {
    override fun invoke(granted: Boolean) {
        if (granted) fragment.renameFile(oldPath, newPath, true, callback) else callback(false, FileOperationMode.SAF)
    }
}

/** The search field's text filters the pages. */
class SearchQueryListener(val kind: Int, val fragment: DeviceMusicFragment) : SearchView.OnQueryTextListener {
    /**
     * Returning false leaves submit to SearchView's default handling, since filtering already
     * happened on each text change.
     */
    override fun onQueryTextSubmit(query: String) = false
    override fun onQueryTextChange(newText: String): Boolean {
        fragment.getFragments().forEach { it?.searchQueryChanged(newText) }
        return true
    }
}

class DeleteFilesRunnable(val kind: Int, val fragment: DeviceMusicFragment, val files: ArrayList<models.FileDirItem>,
                          val callback: (Boolean) -> Unit, val allowDeleteFolder: Boolean) : Runnable {
    override fun run() = fragment.deleteFilesBg(files, callback)
}

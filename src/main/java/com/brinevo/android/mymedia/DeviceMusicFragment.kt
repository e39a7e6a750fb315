/*
 * Runs the on-device music screen: a toolbar, a tabbed pager of track and playlist pages, a
 * current-track bar and an optional banner ad, and it also serves as the StorageHandler that file
 * operations call for permissions, renames and deletes. Permission-seeking methods either answer
 * their callback at once or park it in one of the companion's static pending callbacks and open a
 * prompt or system picker. onActivityResult later matches the request code, checks the user's
 * choice against requestedPath, persists the granted URI and answers the parked callback. The
 * EventBus subscription lasts from onCreate to onDestroy and routes track and playlist events to
 * the bar and the pager pages.
 */
package com.brinevo.android.mymedia

import adapters.ViewPagerAdapter

import app.analytics.AnalyticsTracker
import app.analytics.AnalyticsLogger.RateSource
import app.analytics.AnalyticsLogger.ShareSource

import android.app.Activity
import android.app.ActivityManager
import android.app.RecoverableSecurityException
import android.app.SearchManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.media.AudioManager
import android.net.Uri
import android.os.Bundle
import android.provider.DocumentsContract
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment

import org.greenrobot.eventbus.EventBus

import callbacks.AudioPermissionAction
import callbacks.DeleteFilesRunnable
import app.filemanager.actions.SilentAdListener
import callbacks.FragmentCallback
import callbacks.FragmentTask
import callbacks.ImportPermissionAction
import callbacks.PlaylistImportCallback
import callbacks.RenamePermissionCallback
import callbacks.RenameScanCallback
import callbacks.SafRenameCallback
import callbacks.SearchQueryListener

import extensions.SettingsValues

import com.axmobileapps.boltbrowser.R
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdRequest
import extensions.PdfConstants
import com.google.android.material.tabs.TabLayout
import com.brinevo.android.mymedia.browser.utils.AppSharer
import com.brinevo.android.mymedia.device_music.PlaylistsFragment
import com.brinevo.android.mymedia.device_music.TracksFragment
import com.brinevo.android.mymedia.filemanager.commons.views.MyViewPager
import com.brinevo.android.mymedia.musicplayer.activities.EqualizerActivity
import com.brinevo.android.mymedia.musicplayer.services.MusicService
import com.brinevo.android.mymedia.musicplayer.views.MyTabLayout

import contracts.StorageHandler

import databinding.DeviceMusicFragmentBinding
import databinding.DeviceMusicToolbarBinding
import databinding.ViewCurrentTrackBarBinding

import events.NoStoragePermissionEvent
import events.PlaylistsUpdatedEvent
import events.RefreshFragmentsEvent
import events.TrackChangedEvent
import events.TrackStateChangedEvent
import events.TracksUpdatedEvent

import extensions.ContextExtensions
import helpers.hideKeyboard

import items.FileItemAction

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.OutputStream
import java.nio.file.FileSystemException
import java.util.ArrayList
import java.util.regex.Pattern

import javax.inject.Inject

import listeners.SearchExpandListener

import models.FileDirItem
import models.FileOperationMode

import operations.ContentResolverRenameCallback

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import permissions.PermissionManager
import permissions.WritePermissionDialog

import pickers.FolderPickerDialog
import pickers.WritePermissionMode

import androidx.core.content.ContextCompat

import playlist.NewPlaylistDialog

import androidx.documentfile.provider.DocumentFile

import prompts.TreeAccessPrompt

import rating.RatingPrompter

import services.AdsSetupService
import download.FileSystemService

import settings.SdkVersions

import storage.RestrictedPathExtensions
import storage.StorageExtensions

import tasks.ContextRunnable

import extensions.ActivityUtils
import utils.PlaylistImportDialog

class DeviceMusicFragment : Fragment(), StorageHandler {

    /**
     * Default EventBus instance, set and registered in onCreate and unregistered in onDestroy; it
     * is null before onCreate, which the safe call in onDestroy tolerates.
     */
    var eventBus: EventBus? = null
    /**
     * Read from the SHOULD_SHOW_BACK_BUTTON argument in onCreate, defaulting to false;
     * onViewCreated removes the toolbar navigation icon when it is false.
     */
    var showBackButton = false
    var adsReady = false
    /**
     * Set in onCreateOptionsMenu, which then dereferences it with !!, so a menu without
     * R.id.search throws there.
     */
    var searchMenuItem: MenuItem? = null

    /**
     * Private, so share, folder-picker and page-setup code reaches it through getAnalyticsService.
     */
    @Inject
    private lateinit var analyticsService: AnalyticsTracker

    @Inject
    lateinit var storageService: FileSystemService

    /**
     * Consulted in onCreateView to decide whether the banner ad is made visible and loaded.
     */
    @Inject
    lateinit var adsSetupService: AdsSetupService

    /**
     * Used by the rate menu action with the DEVICE_MUSIC source; the service decides whether
     * anything appears.
     */
    @Inject
    lateinit var rateService: RatingPrompter
    /**
     * Null until onCreateView finishes building it; every later use goes through safe calls, so
     * handlers that run earlier do nothing.
     */
    var viewBinding: DeviceMusicFragmentBinding? = null
    /**
     * Request code for the playlist file picker; onActivityResult handles it first and returns
     * before any storage-access branch.
     */
    val importRequestCode = 1
    /**
     * Request code for the MediaStore write request launched by requestUrisWriteAccess; its result
     * answers pendingUriCallback.
     */
    val unlockRequestCode = 300
    /**
     * Request code for the prompt started in handleRecoverableSecurityException; its result
     * answers pendingSecurityCallback.
     */
    val recoverableRequestCode = 301
    /**
     * Path that onActivityResult checks picked trees against and takes the volume id from; with
     * the empty default the substring fails and the volume id falls back to empty.
     */
    var requestedPath = ""

    /**
     * Chooses the access a rename needs before touching the disk. Paths that isAndroidDataPath
     * accepts go only through handleAndroidDataDialog and are not renamed here. A restricted SAF
     * path is renamed directly only when media management is allowed, the source is not a
     * directory and MediaStore knows the file; otherwise the restricted-SAF prompt runs. Other
     * paths need the SAF prompt only when the destination needs SAF access. Each of the three
     * prompts gets a RenamePermissionCallback carrying both paths and the caller's callback.
     */
    override fun renameItem(oldPath: String, newPath: String, isRenaming: Boolean, callback: (Boolean, FileOperationMode) -> Unit) {
        if (StorageExtensions.isAndroidDataPath(getAppCompatActivity(), oldPath)) {
            handleAndroidDataDialog(oldPath, RenamePermissionCallback(this, callback, oldPath, newPath))
        } else {
            if (RestrictedPathExtensions.isRestrictedSafPath(getAppCompatActivity(), oldPath)) {
                if (!RestrictedPathExtensions.canManageMedia(getAppCompatActivity()) || File(oldPath).isDirectory || !StorageExtensions.isMediaStoreFile(getAppCompatActivity(), oldPath)) {
                    handleRestrictedSafDialog(oldPath, RenamePermissionCallback(this, oldPath, newPath, callback))
                    return
                }
            } else if (StorageExtensions.needsSafAccess(getAppCompatActivity(), newPath)) {
                handleSafDialog(newPath, RenamePermissionCallback(this, oldPath, callback, newPath))
                return
            }
            // Reached for restricted paths that passed all three checks and for paths whose
            // destination needs no SAF access.
            renameFile(oldPath, newPath, isRenaming, callback)
        }
    }

    /**
     * Returns true for every listed item and false for any other, so the host can handle unknown
     * items.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.device_music_share -> {
                AppSharer(requireActivity()).share()
                getAnalyticsService().logShare(ShareSource.DEVICE_MUSIC)
            }
            R.id.rate_app_in_device_music -> {
               rateService.showIfEligible(getAppCompatActivity(), RateSource.DEVICE_MUSIC)
            }
            R.id.sort -> {
                // Sorting applies to the page currently shown; nothing happens when no
                // ViewPagerAdapter is set.
                getCurrentFragment()?.showSortingDialog(getAppCompatActivity())
            }
            R.id.create_new_playlist -> {
                NewPlaylistDialog(getAppCompatActivity(), null, FragmentCallback(this, 0))
            }
            R.id.create_playlist_from_folder -> {
                FolderPickerDialog(
                    getAppCompatActivity(),
                    this,
                    getAnalyticsService(),
                    null,
                    false,
                    false,
                    false,
                    false,
                    false,
                    FragmentCallback(this, 2)
                )
            }
            R.id.import_playlist -> {
                // Below Android Q the storage read permission is requested and
                // ImportPermissionAction receives the answer; from Q on the system picker opens
                // directly.
                if (!SdkVersions.isQPlus()) {
                    PermissionManager.getInstance()
                        .requestPermissions(
                            activity,
                            arrayOf("android.permission.READ_EXTERNAL_STORAGE"),
                            ImportPermissionAction(0, this)
                        )
                } else {
                    getAppCompatActivity().hideKeyboard()
                    val intent = Intent(Intent.ACTION_GET_CONTENT)
                    intent.addCategory(Intent.CATEGORY_OPENABLE)
                    // Limits the picker to M3U playlists; the chosen file comes back under
                    // importRequestCode.
                    intent.type = "audio/x-mpegurl"
                    // A missing picker app shows the system-service toast; any other failure shows
                    // the exception's own error toast.
                    try {
                        startActivityForResult(intent, importRequestCode)
                    } catch (e: ActivityNotFoundException) {
                        ContextExtensions.toast(
                            R.string.system_service_disabled,
                            Toast.LENGTH_LONG,
                            getAppCompatActivity()
                        )
                    } catch (e: Exception) {
                        ContextExtensions.showErrorToast(getAppCompatActivity(), e)
                    }
                }
            }
            R.id.equalizer -> {
                getAppCompatActivity().hideKeyboard()
                startActivity(
                    Intent(
                        getAppCompatActivity().applicationContext,
                        EqualizerActivity::class.java
                    )
                )
            }
            else -> return false
        }
        return true
    }

    /**
     * The return value says whether the callback was deferred: false after answering true at once
     * when media management is allowed, otherwise the result of handleRestrictedSafDialog, which
     * is true only when it parked the callback.
     */
    override fun checkManageMediaOrHandleSafDialog(path: String, callback: (Boolean) -> Unit): Boolean {
        getAppCompatActivity().hideKeyboard()
        val canManageMedia = RestrictedPathExtensions.canManageMedia(getAppCompatActivity())
        if (canManageMedia) {
            // no permission needed
            callback(true)
        } else {
            return handleRestrictedSafDialog(path, callback)
        }
        return false
    }

    override fun getFileOutputStream(path: String, mimeType: String, parentDocumentFile: DocumentFile?): OutputStream {
        TODO("Not yet implemented")
    }

    /**
     * Runs the callback with true and acts only if that call throws SecurityException. On Q and
     * later the callback is parked, the exception must be a RecoverableSecurityException or it is
     * rethrown, and its action intent is launched; the answer arrives under recoverableRequestCode
     * and calls the parked callback again with the outcome. Before Q the callback gets false. In
     * both cases the callback runs twice: once failing inside the try and once with the final
     * answer.
     */
    override fun handleRecoverableSecurityException(callback: (Boolean) -> Unit) {
        try {
            callback(true)
        } catch (e: SecurityException) {
            if (SdkVersions.isQPlus()) {
                pendingSecurityCallback = callback
                val securityException = e as? RecoverableSecurityException ?: throw e
                val intentSender = securityException.userAction.actionIntent.intentSender
                // S and later start the sender from the fragment; earlier versions start it from
                // the hosting activity.
                if (SdkVersions.isSPlus()) {
                    startIntentSenderForResult(intentSender, recoverableRequestCode, null, 0, 0, 0, null)
                } else {
                    getAppCompatActivity().startIntentSenderForResult(intentSender, recoverableRequestCode, null, 0, 0, 0)
                }
            } else {
                callback(false)
            }
        }
    }

    override fun isActionModeActive() = false

    override fun deleteFiles(files: ArrayList<FileDirItem>, callback: (Boolean) -> Unit, allowDeleteFolder: Boolean) {
        // Only schedules the work on a background thread through DeleteFilesRunnable; the caller's
        // callback is not called here.
        SdkVersions.ensureBackgroundThread(DeleteFilesRunnable(0, this, files, callback, allowDeleteFolder))
    }

    /**
     * When the path lacks document access, posts the tree-access prompt to the UI thread, parks
     * the callback in pendingUriCallback and returns true; with access it answers true at once and
     * returns false.
     */
    override fun handleDocumentAccessDialog(path: String, callback: (Boolean) -> Unit) : Boolean {
        getAppCompatActivity().hideKeyboard()
        val hasDocumentAccess = RestrictedPathExtensions.hasDocumentAccess(getAppCompatActivity(), path)
        return if (!hasDocumentAccess) {
            getAppCompatActivity().runOnUiThread(TreeAccessPrompt(this, path, 4))
            pendingUriCallback = callback
            true
        } else {
            callback(true)
            false
        }
    }

    override fun deleteFilesBg(
        files: ArrayList<FileDirItem>,
        callback: (Boolean) -> Unit
    ) {
        var deleted = true
        // Folders are never allowed here, and the multi-file flag is set when there is more than
        // one item. deleteFile calls its callback before returning, so the result is final when
        // posted: three files where the second fails report false, and an empty list reports true.
        files.forEach { deleteFile(it, false, files.size > 1) { ok -> deleted = deleted && ok } }
        // Nothing is posted, and the callback never runs, when the fragment has no activity.
        activity?.runOnUiThread { callback(deleted) }
    }

    /**
     * Handles every activity result: the playlist import first, then storage-access picks and
     * system prompts, matched by request code. Picks are checked against requestedPath. For 1012,
     * 1013 and 1001 a wrong pick shows a toast and reopens the picker under the same code, so the
     * user loops until a proper choice or a cancel, which answers the parked callback with false.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, resultData: Intent?) {
        super.onActivityResult(requestCode, resultCode, resultData)
        // The import branch needs a successful result with a URI; other import outcomes fall
        // through to the branches below, none of which match code 1.
        if (requestCode == importRequestCode && resultCode == Activity.RESULT_OK && resultData != null && resultData.data != null) {
            val uri = resultData.data!!
            when {
                // file URIs are imported in place from their path.
                uri.scheme == "file" -> {
                    val path = uri.path!!
                    PlaylistImportDialog(getAppCompatActivity(), PlaylistImportCallback(this, path, 1))
                }
                uri.scheme == "content" -> {
                    // content URIs are copied into a temp file under imports, so the import dialog
                    // gets a plain file path either way.
                    val tempFile = ContextExtensions.getTempFile(
                        getAppCompatActivity(),
                        "imports",
                        SettingsValues.getFileName(uri.path!!)
                    )
                    if (tempFile == null) {
                        ContextExtensions.toast(
                            R.string.unknown_error_occurred,
                            Toast.LENGTH_SHORT,
                            getAppCompatActivity()
                        )
                        return
                    }

                    try {
                        // A null stream makes input!! throw inside the try, which ends in the
                        // error toast like any other copy failure.
                        val input = getAppCompatActivity().contentResolver.openInputStream(uri)
                        val out = FileOutputStream(tempFile)
                        out.use { input!!.copyTo(it) }
                        PlaylistImportDialog(
                            getAppCompatActivity(),
                            PlaylistImportCallback(this, tempFile.absolutePath, 1)
                        )
                    } catch (e: Exception) {
                        ContextExtensions.showErrorToast(getAppCompatActivity(), e)
                    }
                }
                else -> {
                    ContextExtensions.toast(
                        R.string.invalid_file_format,
                        Toast.LENGTH_SHORT,
                        getAppCompatActivity()
                    )
                }
            }
            // Import results never reach the storage-access branches below.
            return
        }

        // Volume id part of a path like /storage/XXXX-XXXX/...
        val secondaryAccessId = try {
            // Example: /storage/ABCD-1234/Music gives characters 9 to 17, ABCD-1234; a path
            // shorter than 18 characters throws and yields an empty id.
            requestedPath.substring(9, 18)
        } catch (e: Exception) {
            ""
        }
        // Four letters or digits, a dash and four more; only a match makes the SD and OTG branches
        // require the picked URI to contain that id.
        val volumeIdPattern = Pattern.compile("^[A-Za-z0-9]{4}-[A-Za-z0-9]{4}$")

        // 1011 and 1014 answer pendingUriCallback, 1001, 1012 and 1013 answer pendingTreeCallback
        if (requestCode == 1011) {
            // A cancel or empty result answers false without clearing the field.
            if (resultCode != Activity.RESULT_OK || resultData == null || resultData.data == null) {
                pendingUriCallback?.invoke(false)
                return
            }
            val uri = resultData.data
            // The pick must equal the tree URI of requestedPath's first parent; any other folder
            // shows a toast and returns with the callback still parked, and no picker is reopened.
            if (uri != RestrictedPathExtensions.createFirstParentTreeUri(getAppCompatActivity(), requestedPath)) {
                ContextExtensions.toastMessage(getAppCompatActivity(), getString(R.string.wrong_folder_selected, requestedPath), Toast.LENGTH_SHORT)
                return
            }
            // The grant is persisted before the caller hears of success.
            getAppCompatActivity().applicationContext.contentResolver.takePersistableUriPermission(uri, 3)
            // Cleared before the call, so a callback that parks a new one is not wiped out.
            val callback = pendingUriCallback
            pendingUriCallback = null
            callback?.invoke(true)
        } else if (requestCode == 1014) {
            if (resultCode != Activity.RESULT_OK || resultData == null || resultData.data == null) {
                pendingUriCallback?.invoke(false)
                return
            }
            val uri = resultData.data
            // Here the pick must equal the document URI of requestedPath itself; the mismatch
            // toast names the humanized first-parent path found from the level getFirstParentLevel
            // returns.
            if (uri != RestrictedPathExtensions.createDocumentUri(getAppCompatActivity(), requestedPath)) {
                val level = RestrictedPathExtensions.getFirstParentLevel(getAppCompatActivity(), requestedPath)
                val firstParentPath = RestrictedPathExtensions.getFirstParentPath(getAppCompatActivity(), requestedPath, level)
                ContextExtensions.toastMessage(
                    getAppCompatActivity(),
                    getString(R.string.wrong_folder_selected, StorageExtensions.humanizePath(requireContext(), firstParentPath, true)),
                    Toast.LENGTH_SHORT
                )
                return
            }
            getAppCompatActivity().applicationContext.contentResolver.takePersistableUriPermission(uri, 3)
            val callback = pendingUriCallback
            pendingUriCallback = null
            callback?.invoke(true)
        } else if (requestCode == 1012) {
            // Cancel or an empty result answers the tree callback with false.
            if (resultCode != Activity.RESULT_OK || resultData == null || resultData.data == null) {
                pendingTreeCallback?.invoke(false)
                return
            }
            val uri = resultData.data!!
            // SD and OTG paths need a non-primary external-storage tree inside Android; other
            // paths need the primary volume's Android tree. Example: a tree id of primary:Android
            // passes only the last test.
            val isProperRoot = if (StorageExtensions.isPathOnOtg(getAppCompatActivity(), requestedPath)) {
                isExternalStorageUri(uri) && !isPrimaryStorageUri(uri) && isAndroidDataTree(uri)
            } else if (StorageExtensions.isPathOnSd(getAppCompatActivity(), requestedPath)) {
                isExternalStorageUri(uri) && !isPrimaryStorageUri(uri) && isAndroidDataTree(uri)
            } else {
                isPrimaryStorageUri(uri) && isAndroidDataTree(uri)
            }
            if (isProperRoot) {
                // A tree already stored as the OTG or SD root is refused, with the callback left
                // parked.
                if (resultData.dataString == ContextExtensions.getConfig(getAppCompatActivity()).getOtgTreeUri() ||
                    resultData.dataString == ContextExtensions.getConfig(getAppCompatActivity()).getTreeUri()) {
                    val message = StorageExtensions.getAndroidTreeMessage(getAppCompatActivity(), requestedPath)
                    ContextExtensions.toastMessage(
                        getAppCompatActivity(),
                        getString(R.string.wrong_folder_selected, message),
                        Toast.LENGTH_SHORT
                    )
                    return
                }
                val treeUri = resultData.data
                // Stored against requestedPath, then persisted, then the parked tree callback is
                // answered.
                StorageExtensions.storeAndroidTreeUri(getAppCompatActivity(), requestedPath, treeUri.toString())
                getAppCompatActivity().applicationContext.contentResolver
                    .takePersistableUriPermission(treeUri!!, 3)
                pendingTreeCallback?.invoke(true)
                pendingTreeCallback = null
                return
            }
            ContextExtensions.toastMessage(
                getAppCompatActivity(),
                getString(R.string.wrong_folder_selected, StorageExtensions.getAndroidTreeMessage(getAppCompatActivity(), requestedPath)),
                Toast.LENGTH_SHORT
            )

            // Reopens the picker under the same code; on R and later it starts at the location
            // createAndroidDataInitialUri derives from requestedPath.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            if (SdkVersions.isRPlus()) {
                intent.putExtra(
                    DocumentsContract.EXTRA_INITIAL_URI,
                    StorageExtensions.createAndroidDataInitialUri(getAppCompatActivity(), requestedPath)
                )
            }
            try {
                startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                ContextExtensions.showErrorToast(getAppCompatActivity(), e)
            }
        } else if (requestCode == 1013) {
            if (resultCode != Activity.RESULT_OK || resultData == null || resultData.data == null) {
                pendingTreeCallback?.invoke(false)
                return
            }
            // Stays true unless requestedPath yields a valid volume id; then the picked URI string
            // must contain it, as a tree for ABCD-1234 must when /storage/ABCD-1234/Music was
            // requested.
            var secondaryAccessMatches = true
            if (secondaryAccessId.isNotEmpty() && volumeIdPattern.matcher(secondaryAccessId).matches()) {
                secondaryAccessMatches = if (volumeIdPattern.matcher(secondaryAccessId).matches()) {
                    resultData.dataString!!.contains(secondaryAccessId)
                } else {
                    false
                }
            }
            val uri = resultData.data!!
            var isProperSdRoot = true
            // A proper SD root is an external-storage tree whose last segment ends in a colon and
            // that is not primary: ABCD-1234: passes, ABCD-1234:Music does not.
            if (isExternalStorageUri(uri)) {
                val lastPathSegment = uri.lastPathSegment
                if ((lastPathSegment?.let { !it.endsWith(":") } ?: true) || isPrimaryStorageUri(uri)) {
                    isProperSdRoot = false
                }
            } else {
                isProperSdRoot = false
            }
            if (isProperSdRoot && secondaryAccessMatches) {
                // Picking the tree already stored for OTG shows a toast and returns with the
                // callback still parked.
                if (resultData.dataString == ContextExtensions.getConfig(getAppCompatActivity()).getOtgTreeUri()) {
                    ContextExtensions.toast(
                        R.string.sd_card_usb_same,
                        Toast.LENGTH_SHORT,
                        getAppCompatActivity()
                    )
                    return
                }
                val treeUri = resultData.data
                ContextExtensions.getConfig(getAppCompatActivity()).setTreeUri(treeUri.toString())
                getAppCompatActivity().applicationContext.contentResolver
                    .takePersistableUriPermission(treeUri!!, 3)
                pendingTreeCallback?.invoke(true)
                pendingTreeCallback = null
                return
            }
            ContextExtensions.toast(
                R.string.wrong_root_selected,
                Toast.LENGTH_SHORT,
                getAppCompatActivity()
            )
            // Reopens a plain tree picker under the same code, with no initial location.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            try {
                startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                ContextExtensions.showErrorToast(getAppCompatActivity(), e)
            }
        } else if (requestCode == 1001) {
            if (resultCode != Activity.RESULT_OK || resultData == null || resultData.data == null) {
                pendingTreeCallback?.invoke(false)
                return
            }
            var secondaryAccessMatches = true
            if (secondaryAccessId.isNotEmpty() && volumeIdPattern.matcher(secondaryAccessId).matches()) {
                secondaryAccessMatches = if (volumeIdPattern.matcher(secondaryAccessId).matches()) {
                    resultData.dataString!!.contains(secondaryAccessId)
                } else {
                    false
                }
            }
            val uri = resultData.data!!
            val lastPathSegment: String? = uri.lastPathSegment
            // Same root rule as the SD branch: external storage, a last segment ending in a colon,
            // not primary.
            val isProperOtgRoot = isExternalStorageUri(uri) && (lastPathSegment?.endsWith(":") ?: false) && !isPrimaryStorageUri(uri)
            if (isProperOtgRoot && secondaryAccessMatches) {
                // Unlike the SD branch, picking the stored SD tree answers the callback with false
                // at once.
                if (resultData.dataString == ContextExtensions.getConfig(getAppCompatActivity()).getTreeUri()) {
                    pendingTreeCallback?.invoke(false)
                    ContextExtensions.toast(
                        R.string.sd_card_usb_same,
                        Toast.LENGTH_SHORT,
                        getAppCompatActivity()
                    )
                    return
                }
                ContextExtensions.getConfig(getAppCompatActivity()).setOtgTreeUri(resultData.dataString!!)
                val config = ContextExtensions.getConfig(getAppCompatActivity())
                val otgTreeUri = ContextExtensions.getConfig(getAppCompatActivity()).getOtgTreeUri().removeSuffix("%3A")
                config.setOtgPartition(otgTreeUri.substringAfterLast('/', otgTreeUri).trimEnd('/'))
                StorageExtensions.updateOtgPath(getAppCompatActivity())

                val contentResolver = getAppCompatActivity().applicationContext.contentResolver
                contentResolver.takePersistableUriPermission(resultData.data!!, 3)

                pendingTreeCallback?.invoke(true)
                pendingTreeCallback = null
                return
            }
            ContextExtensions.toast(
                R.string.wrong_root_selected_usb,
                Toast.LENGTH_SHORT,
                getAppCompatActivity()
            )
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            try {
                startActivityForResult(intent, requestCode)
            } catch (e: Exception) {
                ContextExtensions.showErrorToast(getAppCompatActivity(), e)
            }
        } else if (requestCode == unlockRequestCode) {
            // RESULT_OK means the user granted write access; the field is not cleared here.
            pendingUriCallback?.invoke(resultCode == Activity.RESULT_OK)
        } else if (requestCode == recoverableRequestCode) {
            // RESULT_OK means the user allowed the action; the callback is dropped afterwards.
            pendingSecurityCallback?.invoke(resultCode == Activity.RESULT_OK)
            pendingSecurityCallback = null
        }
    }

    /**
     * Null when the pager has no ViewPagerAdapter; otherwise the page the adapter reports as
     * current.
     */
    fun getCurrentFragment() = getViewPagerAdapter()?.currentFragment

    /**
     * The authority is checked first, so getTreeDocumentId, which expects a tree URI, only sees
     * external-storage URIs. Example: ABCD-1234:Android passes, ABCD-1234:Music does not.
     */
    fun isAndroidDataTree(uri: Uri) = isExternalStorageUri(uri) && DocumentsContract.getTreeDocumentId(uri).contains(":Android")

    /**
     * Compares only the authority, so any tree or document URI from the system external-storage
     * provider passes.
     */
    fun isExternalStorageUri(uri: Uri) = "com.android.externalstorage.documents" == uri.authority

    /**
     * A substring test: any tree id containing primary matches, such as primary: or
     * primary:Android.
     */
    fun isPrimaryStorageUri(uri: Uri) = isExternalStorageUri(uri) && DocumentsContract.getTreeDocumentId(uri).contains("primary")

    override fun requestStoragePermission(callback: (Boolean) -> Unit) {
        TODO("Not yet implemented")
    }

    /**
     * The lateinit fields are filled from the fragment component here. Reading one before this
     * runs throws UninitializedPropertyAccessException, and onCreateView depends on adsSetupService.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = ActivityUtils.getComponent(this)
        analyticsService = component.analyticsService()
        storageService = component.fileSystemServiceProvider.get()
        adsSetupService = component.adsSetupServiceProvider.get()
        rateService = component.rateService()
    }
    
    override fun createDirectory(directory: String): Boolean {
        TODO("Not yet implemented")
    }

    override fun handleFileItem(fileDirItem: FileDirItem, action: FileItemAction) {
        TODO("Not yet implemented")
    }

    override fun getActivityClass(path: String) : Class<*> {
        TODO("Not yet implemented")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        eventBus = EventBus.getDefault()
        // EventBus rejects registering a class with no @Subscribe methods; this class has six, and
        // onDestroy undoes the registration.
        eventBus!!.register(this)
        // Without this, onCreateOptionsMenu and onPrepareOptionsMenu are not called for this
        // fragment.
        setHasOptionsMenu(true)
        // The hardware volume keys adjust music volume.
        requireActivity().volumeControlStream = AudioManager.STREAM_MUSIC

        val sharedPref = ContextExtensions.getConfig(requireActivity()).prefs
        // A count of 1 sets the track-folders flag, a count above 5 sets the all-tracks-playlist
        // flag, and 0 or 2 to 5 write nothing.
        val runCount = sharedPref.getInt("app_run_count", 0)
        if (runCount == 1) {
            // app just installed
            ContextExtensions.getConfig(requireActivity()).prefs.edit()
                .putBoolean("were_track_folders_added", true).apply()
        } else if (runCount > 5) {
                ContextExtensions.getConfig(requireActivity())
                    .prefs
                    .edit()
                    .putBoolean("was_all_tracks_playlist_created", true)
                    .apply()
        }

        // Missing arguments or a missing key give false.
        showBackButton = arguments?.getBoolean("SHOULD_SHOW_BACK_BUTTON") ?: false
    }

    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_main_music, menu)
        val searchManager = requireActivity().getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchMenuItem = menu.findItem(R.id.search)
        // Safe cast: when the action view is not an AppCompat SearchView, search setup is skipped
        // but the expand listener below is still attached.
        val searchView = searchMenuItem?.actionView as? SearchView
        searchView?.apply {
            setSearchableInfo(searchManager.getSearchableInfo(requireActivity().componentName))
            isSubmitButtonEnabled = false
            setOnQueryTextListener(SearchQueryListener(0, this@DeviceMusicFragment))
        }

        val menuItem = searchMenuItem!!
        val expandListener = SearchExpandListener(0, this)
        menuItem.setOnActionExpandListener(expandListener)

        val properPrimaryColor = ContextExtensions.getConfig(getAppCompatActivity()).getPrimaryColor()
        val contrastColor = SettingsValues.getContrastColor(properPrimaryColor)
        val menuSize = menu.size()
        // Each item icon is tinted with the contrast color of the primary color; a failure on one
        // item is swallowed so the rest are still tinted.
        for (i in 0 until menuSize) {
            try {
                menu.getItem(i)?.icon?.setTint(contrastColor)
            } catch (ignored: Exception) {
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Builds the binding by hand. missingId always holds the id being sought, so when a lookup
        // fails the exception names the first missing view; for example, an absent
        // main_tabs_holder produces a message ending in that name. The root must be a
        // RelativeLayout or the cast below throws.
        val view = inflater.inflate(R.layout.device_music_fragment, container, false)
        var missingId = R.id.device_music_toolbar_layout
        val toolbarView = view.findViewById<View>(R.id.device_music_toolbar_layout)
        if (toolbarView != null) {
            val toolbar = toolbarView as Toolbar
            val toolbarBinding = DeviceMusicToolbarBinding(toolbar, toolbar)
            missingId = R.id.file_manager_ad_container_view
            val adContainer = view.findViewById<ConstraintLayout>(R.id.file_manager_ad_container_view)
            if (adContainer != null) {
                missingId = R.id.file_manager_ad_view
                val adView = view.findViewById<AdView>(R.id.file_manager_ad_view)
                if (adView != null) {
                    val rootLayout = view as RelativeLayout
                    val tabsHolder = view.findViewById<MyTabLayout>(R.id.main_tabs_holder)
                    if (tabsHolder != null) {
                        val actionButton = view.findViewById<Button>(R.id.musicPermissionsActionButton)
                        if (actionButton != null) {
                            val bodyTextView = view.findViewById<TextView>(R.id.musicPermissionsBodyTextView)
                            if (bodyTextView != null) {
                                val permissionsContainer = view.findViewById<LinearLayout>(R.id.musicPermissionsContainer)
                                if (permissionsContainer != null) {
                                    val titleTextView = view.findViewById<TextView>(R.id.musicPermissionsTitleTextView)
                                    if (titleTextView != null) {
                                        val trackBarView = view.findViewById<View>(R.id.view_current_track_bar_layout)
                                        if (trackBarView != null) {
                                            val trackBarBinding = ViewCurrentTrackBarBinding.bind(trackBarView)
                                            val pager = view.findViewById<MyViewPager>(R.id.viewpager)
                                            if (pager != null) {
                                                // The root layout fills both the root slot and the
                                                // holder slot.
                                                viewBinding = DeviceMusicFragmentBinding(
                                                    rootLayout, toolbarBinding, adContainer, adView, rootLayout, tabsHolder,
                                                    actionButton, bodyTextView, permissionsContainer, titleTextView,
                                                    trackBarBinding, pager
                                                )
                                                // The toolbar becomes the support action bar before
                                                // its title is set; a null action bar keeps its
                                                // title.
                                                getAppCompatActivity().setSupportActionBar(toolbar)

                                                val actionbar = (activity as AppCompatActivity).supportActionBar
                                                if (actionbar != null) {
                                                    val title = context?.getString(R.string.device_music_title)
                                                    actionbar.title = title
                                                }

                                                // Needs adsSetupService from onAttach. Only when ads
                                                // are enabled is the banner made visible and loaded;
                                                // otherwise it keeps its layout visibility.
                                                if (adsSetupService.shouldShowAds(requireActivity())) {
                                                    val bannerView: AdView = rootLayout.findViewById(R.id.file_manager_ad_view)
                                                    val adRequest = AdRequest.Builder().build()
                                                    bannerView.visibility = View.VISIBLE
                                                    bannerView.setAdListener(SilentAdListener())
                                                    bannerView.loadAd(adRequest)
                                                }
                                                return rootLayout
                                            }
                                            missingId = R.id.viewpager
                                        } else {
                                            missingId = R.id.view_current_track_bar_layout
                                        }
                                    } else {
                                        missingId = R.id.musicPermissionsTitleTextView
                                    }
                                } else {
                                    missingId = R.id.musicPermissionsContainer
                                }
                            } else {
                                missingId = R.id.musicPermissionsBodyTextView
                            }
                        } else {
                            missingId = R.id.musicPermissionsActionButton
                        }
                    } else {
                        missingId = R.id.main_tabs_holder
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        if (!showBackButton) {
            viewBinding?.deviceMusicToolbarLayout?.deviceMusicToolbar?.navigationIcon = null
        }
        // The same FragmentCallback handles both the already-granted case and the answer to the
        // permission request.
        val permissionCallback = FragmentCallback(this, 5)
        // Android 13 and later ask for the audio media permission; earlier versions ask for write
        // storage access.
        val requestedPermissions =
            arrayOf(if (SdkVersions.isTiramisuPlus()) "android.permission.READ_MEDIA_AUDIO" else "android.permission.WRITE_EXTERNAL_STORAGE")
        val permissionsManager = PermissionManager.getInstance()
        val activity = requireActivity()
        // Each check is ANDed in, so all permissions must be granted; the loop runs under the
        // manager's lock.
        val hasPermissions = synchronized(permissionsManager) {
            var granted = true
            for (permission in requestedPermissions) {
                granted = granted and (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED)
            }
            granted
        }
        if (hasPermissions) {
            permissionCallback(true)
        } else {
            PermissionManager.getInstance().requestPermissions(activity, requestedPermissions, AudioPermissionAction(this, permissionCallback, 0))
        }

        if (!ContextExtensions.hasCustomBackground(requireContext())) {
            // Opaque black, used only when no custom background is set.
            requireActivity().window.setBackgroundDrawable(ColorDrawable(Color.BLACK))
        }
    }

    override fun onDestroy() {
        // The banner is destroyed before super.onDestroy and the bus unregistered after it.
        val adView = view?.findViewById<AdView>(R.id.file_manager_ad_view)
        adView?.destroy()
        super.onDestroy()
        eventBus?.unregister(this)
    }

    override fun copyMoveFiles(fileDirItems: ArrayList<FileDirItem>, source: String, destination: String, isCopyOperation: Boolean, copyPhotoVideoOnly: Boolean, callback: (Boolean) -> Unit) {
        TODO("Not yet implemented")
    }

    // Renames via an intermediate temporary file
    fun renameFile(oldPath: String, newPath: String, isRenaming: Boolean, callback: (Boolean, FileOperationMode) -> Unit) {
        // After the temp name is made, the source moves to it and then to the destination; on
        // success MediaStore is updated and newPath rescanned, with RenameScanCallback reporting
        // to the caller. Failure paths on R and later request MediaStore write access unless
        // isRenaming is set, in which case the caller gets false with CONTENT_RESOLVER or SAF as
        // the mode.
        val sourceFile = File(oldPath)
        val destinationFile = File(newPath)

        val temp: File = try {
            StorageExtensions.createTempFile(
                getAppCompatActivity(),
                sourceFile
            )
        } catch (e: Exception) {
            val mode: FileOperationMode
            // On R and later a FileSystemException leads to a write request for the source's
            // MediaStore URI, handed to ContentResolverRenameCallback with newPath.
            if (SdkVersions.isRPlus() && e is FileSystemException) {
                if (!isRenaming) {
                    val activity = getAppCompatActivity()
                    val fileDirItems = arrayListOf(SettingsValues.toFileDirItem(getAppCompatActivity(), File(oldPath)))
                    val uris = StorageExtensions.getFileUris(activity, fileDirItems)
                    requestUrisWriteAccess(uris, ContentResolverRenameCallback(this, uris, callback, newPath, 1))
                    return
                }
                mode = FileOperationMode.CONTENT_RESOLVER
            } else {
                // For other errors, an IOException on a directory that is a restricted root folder
                // gets its own toast; anything else shows the exception.
                if (e is IOException && File(oldPath).isDirectory && RestrictedPathExtensions.isRestrictedRootFolder(getAppCompatActivity(), oldPath)) {
                    ContextExtensions.toast(
                        R.string.cannot_rename_folder,
                        Toast.LENGTH_SHORT,
                        getAppCompatActivity()
                    )
                } else {
                    ContextExtensions.showErrorToast(getAppCompatActivity(), e)
                }
                mode = FileOperationMode.NONE
            }
            callback(false, mode)
            return
        }

        val renamedToTemp = sourceFile.renameTo(temp)
        // The second rename is tried only when the first succeeded.
        val renamedToDestination = renamedToTemp && temp.renameTo(destinationFile)
        if (renamedToTemp && renamedToDestination) {
            // Files and directories both update MediaStore and rescan newPath; only files can get
            // a new modified time, and the directory callback carries an extra 0 argument.
            if (destinationFile.isDirectory) {
                StorageExtensions.updateInMediaStore(
                    getAppCompatActivity(),
                    oldPath,
                    newPath
                )
                PdfConstants.rescanPaths(
                    getAppCompatActivity(),
                    arrayListOf(newPath),
                    RenameScanCallback(this, oldPath, newPath, callback, 0)
                )
            } else {
                // With keep-last-modified off, the renamed file's modified time becomes now.
                if (!ContextExtensions.getConfig(getAppCompatActivity()).getKeepLastModified()) {
                    destinationFile.setLastModified(System.currentTimeMillis())
                }

                StorageExtensions.updateInMediaStore(
                    getAppCompatActivity(),
                    oldPath,
                    newPath
                )
                PdfConstants.rescanPaths(
                    getAppCompatActivity(),
                    arrayListOf(newPath),
                    RenameScanCallback(this, oldPath, newPath, callback)
                )
            }
        } else {
            // The source goes back to its own name; a file already at the destination is kept.
            if (renamedToTemp) temp.renameTo(sourceFile) else temp.delete()

            // On R and later the rename goes through a MediaStore write request and
            // SafRenameCallback, which also gets destinationFile; with isRenaming set the caller
            // gets false and SAF instead.
            if (SdkVersions.isRPlus()) {
                if (!isRenaming) {
                    val activity = getAppCompatActivity()
                    val fileDirItems = arrayListOf(SettingsValues.toFileDirItem(getAppCompatActivity(), File(oldPath)))
                    val uris = StorageExtensions.getFileUris(activity, fileDirItems)
                    requestUrisWriteAccess(uris, SafRenameCallback(uris, oldPath, this, newPath, callback, destinationFile, 0))
                    return
                }
                callback(false, FileOperationMode.SAF)
            } else {
                ContextExtensions.toast(
                    R.string.unknown_error_occurred,
                    Toast.LENGTH_SHORT,
                    getAppCompatActivity()
                )
                callback(false, FileOperationMode.NONE)
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Stores the open tab under last_used_view_pager_page; skipped when the binding or pager
        // is null.
        val viewPager = viewBinding?.viewpager
        if (viewPager != null) {
            val config = ContextExtensions.getConfig(requireActivity())
            val currentItem = viewPager.currentItem
            config.prefs.edit().putInt("last_used_view_pager_page", currentItem).apply()
        }

        val adView = view?.findViewById<AdView>(R.id.file_manager_ad_view)
        adView?.pause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        // The three playlist actions show only while the playlists page is current, and import
        // also needs Oreo or later; onOptionsItemSelected does not check the page itself.
        menu.findItem(R.id.create_new_playlist).isVisible = getCurrentFragment() is PlaylistsFragment
        menu.findItem(R.id.create_playlist_from_folder).isVisible = getCurrentFragment() is PlaylistsFragment
        menu.findItem(R.id.import_playlist).isVisible = getCurrentFragment() is PlaylistsFragment && SdkVersions.isOreoPlus()
    }

    override fun deleteFile(fileDirItem: FileDirItem, allowDeleteFolder: Boolean, isDeletingMultipleFiles: Boolean, callback: (Boolean) -> Unit) {
        // A directory is refused unless allowDeleteFolder is set, and the MediaStore entry is
        // removed only after deletePath succeeds. The callback runs before this method returns,
        // which deleteFilesBg depends on.
        val deleted = (allowDeleteFolder || !File(fileDirItem.path).isDirectory) && PdfConstants.deletePath(requireContext(), fileDirItem.path, null)
        if (deleted) PdfConstants.removeFromMediaStore(requireContext(), fileDirItem.path, null)
        callback(deleted)
    }

    override fun onResume() {
        super.onResume()
        // Repaints the action bar, its title and the recents task color from the current primary
        // color, so a color changed elsewhere shows on return.
        val primaryColor = ContextExtensions.getConfig(requireActivity()).getPrimaryColor()
        (activity as AppCompatActivity).supportActionBar?.setBackgroundDrawable(ColorDrawable(primaryColor))
        val rootContext = getAppCompatActivity()
        val actionBar = (activity as AppCompatActivity).supportActionBar
        ActivityUtils.updateActionBarTitle(rootContext, (actionBar?.title).toString(), primaryColor)
        getAppCompatActivity().setTaskDescription(ActivityManager.TaskDescription(null, null, primaryColor))

        val currentNavigationBarColor = ContextExtensions.getConfig(getAppCompatActivity()).getNavigationBarColor()
        // A stored -1 leaves the navigation bar alone; -2 is applied as -1, and any other value is
        // applied as it is.
        if (currentNavigationBarColor != -1) {
            try {
                getAppCompatActivity().window.navigationBarColor = if (currentNavigationBarColor != -2) currentNavigationBarColor else -1

                // Styling failures are swallowed so the rest of onResume still runs.
                if (SdkVersions.isOreoPlus()) {
                    // Light navigation bar icons only on a light bar
                    if (SettingsValues.getContrastColor(currentNavigationBarColor) == -0xcccccd) {
                        getAppCompatActivity().window.decorView.systemUiVisibility = getAppCompatActivity().window.decorView.systemUiVisibility or View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR
                    } else {
                        getAppCompatActivity().window.decorView.systemUiVisibility = getAppCompatActivity().window.decorView.systemUiVisibility and View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
                    }
                }
            } catch (_: Exception) {
            }
        }

        viewBinding?.deviceMusicHolder?.let {
            ContextExtensions.updateTextColors(requireContext(), it, 0, 0)
        }

        // The bar reads MusicService's current track and play state directly instead of waiting
        // for the next event.
        viewBinding?.viewCurrentTrackBarLayout?.currentTrackBar?.let {
            it.refresh()
            it.updateCurrentTrack(MusicService.currentTrack)
            it.updateTrackState(MusicService.isPlaying())
        }

        val accentColor = ContextExtensions.getAccentColor(requireContext())
        viewBinding?.mainTabsHolder?.let {
            it.setTabTextColors(ContextExtensions.getConfig(requireContext()).getTextColor(), accentColor)
            it.setSelectedTabIndicatorColor(accentColor)
        }

        // Each pager page gets the text and accent colors; null entries are skipped.
        for (fragment in getFragments()) {
            fragment?.setupColors(ContextExtensions.getConfig(requireContext()).getTextColor(), accentColor)
        }

        val adView = view?.findViewById<AdView>(R.id.file_manager_ad_view)
        adView?.resume()
    }

    override fun getAlternativeFile(file: File): File {
        TODO("Not yet implemented")
    }

    override fun copyItem(source: FileDirItem, destination: FileDirItem): Boolean {
        TODO("Not yet implemented")
    }

    /**
     * Prompts only for a restricted SAF path without stored access, then parks the callback in
     * pendingUriCallback and returns true; otherwise the callback gets true at once and the result
     * is false.
     */
    override fun handleRestrictedSafDialog(path: String, callback: (Boolean) -> Unit): Boolean {
        getAppCompatActivity().hideKeyboard()
        val isRestrictedPath = RestrictedPathExtensions.isRestrictedSafPath(getAppCompatActivity(), path)
        return if (isRestrictedPath && !RestrictedPathExtensions.hasRestrictedSafAccess(getAppCompatActivity(), path)) {
            getAppCompatActivity().runOnUiThread(TreeAccessPrompt(this, path, 1))
            pendingUriCallback = callback
            true
        } else {
            callback(true)
            false
        }
    }

    override fun requestUrisWriteAccess(uris: ArrayList<Uri>, callback: (Boolean) -> Unit) {
        // On R and later the system asks the user for write access; the answer comes as request 300.
        if (!SdkVersions.isRPlus() || uris.isEmpty()) return callback(SdkVersions.isRPlus())
        // Parked before launching, so the answer under unlockRequestCode finds it.
        pendingUriCallback = callback
        startIntentSenderForResult(android.provider.MediaStore.createWriteRequest(requireContext().contentResolver, uris).intentSender, unlockRequestCode, null, 0, 0, 0, null)
    }

    /**
     * A path that isAndroidDataPath rejects, or one with a stored tree URI that
     * hasProperStoredAndroidTreeUri accepts, gets true at once and returns false. Otherwise the
     * prompt is posted and the callback parked in pendingTreeCallback for the tree branches of
     * onActivityResult.
     */
    override fun handleAndroidDataDialog(path: String, callback: (Boolean) -> Unit): Boolean {
        getAppCompatActivity().hideKeyboard()
        val isAndroidDataPath = StorageExtensions.isAndroidDataPath(getAppCompatActivity(), path)
        var needsTreeAccess = false
        if (isAndroidDataPath) {
            val treeUri = StorageExtensions.getAndroidTreeUri(getAppCompatActivity(), path)
            if (treeUri.isEmpty() || !StorageExtensions.hasProperStoredAndroidTreeUri(getAppCompatActivity(), path)) {
                getAppCompatActivity().runOnUiThread(TreeAccessPrompt(this, path, 0))
                needsTreeAccess = true
            }
        }
        return if (needsTreeAccess) {
            pendingTreeCallback = callback
            true
        } else {
            callback(true)
            false
        }
    }

    override fun handleOtgPermission(callback: (Boolean) -> Unit) {
        getAppCompatActivity().hideKeyboard()
        // A stored OTG tree URI answers true at once; otherwise the callback is parked and
        // WritePermissionDialog opens in OTG mode with a FragmentTask for this fragment.
        val hasOtgTreeUri = ContextExtensions.getConfig(getAppCompatActivity()).getOtgTreeUri().isNotEmpty()
        if (hasOtgTreeUri) {
            callback(true)
            return
        }
        pendingTreeCallback = callback
        WritePermissionDialog(getAppCompatActivity(), WritePermissionMode.OTG, FragmentTask(this, 0))
    }

    override fun handleSafDialog(path: String, callback: (Boolean) -> Unit): Boolean {
        getAppCompatActivity().hideKeyboard()
        var foundIssue = false
        // Acts only before R. An SD path that is not writable and lacks a proper stored tree gets
        // one prompt; otherwise an OTG path without a proper stored OTG tree gets another. The
        // flag keeps the OTG check from running after an SD prompt.
        if (!SdkVersions.isRPlus() && StorageExtensions.isPathOnSd(getAppCompatActivity(), path) &&
                !StorageExtensions.isSdCardWritable(getAppCompatActivity()) &&
                (ContextExtensions.getConfig(getAppCompatActivity()).getTreeUri().isEmpty() ||
                        !StorageExtensions.hasProperStoredTreeUri(getAppCompatActivity(), false))) {
            getAppCompatActivity().runOnUiThread(TreeAccessPrompt(this, path, 3))
            foundIssue = true
        }
        if (!foundIssue) {
            if (!SdkVersions.isRPlus() && StorageExtensions.isPathOnOtg(getAppCompatActivity(), path) &&
                    (ContextExtensions.getConfig(getAppCompatActivity()).getOtgTreeUri().isEmpty() ||
                            !StorageExtensions.hasProperStoredTreeUri(getAppCompatActivity(), true))) {
                getAppCompatActivity().runOnUiThread(TreeAccessPrompt(this, path, 2))
            } else {
                callback(true)
                return false
            }
        }

        // Reached only after a prompt was posted; on R and later, or with access in place, the
        // callback was answered above and false returned.
        pendingTreeCallback = callback
        return true
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun shouldRefreshFragments(event: RefreshFragmentsEvent) {
        // Nothing is refreshed when context is null.
        context?.let {
            // FragmentTask runs on a background thread through ContextRunnable with the current
            // context.
            val task = FragmentTask(this, 2)
            SdkVersions.ensureBackgroundThread(ContextRunnable(it, 29, task))
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun trackChangedEvent(event: TrackChangedEvent) {
        // Both track-bar handlers do nothing until the binding exists.
        viewBinding?.viewCurrentTrackBarLayout?.currentTrackBar?.updateCurrentTrack(event.track)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun trackStateChanged(event: TrackStateChangedEvent) {
        viewBinding?.viewCurrentTrackBarLayout?.currentTrackBar?.updateTrackState(event.isPlaying)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun tracksUpdated(event: TracksUpdatedEvent) {
        // Re-runs setup on the first tracks page only; nothing happens without an adapter or such
        // a page.
        getViewPagerAdapter()
            ?.fragments
            ?.firstOrNull { it is TracksFragment }?.setupFragment(getAppCompatActivity(), this, getAnalyticsService())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun playlistsUpdated(event: PlaylistsUpdatedEvent) {
        // Same for the first playlists page.
        getViewPagerAdapter()
            ?.fragments
            ?.firstOrNull { it is PlaylistsFragment }
            ?.setupFragment(getAppCompatActivity(), this, getAnalyticsService())
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun noStoragePermission(event: NoStoragePermissionEvent) {
        ContextExtensions.toast(
            R.string.no_storage_permissions,
            Toast.LENGTH_SHORT,
            requireActivity()
        )
    }

    fun getFragments(): List<MyViewPagerFragment?> {
        // An empty list when no adapter is set, so callers can loop without a null check.
        return getViewPagerAdapter()?.fragments ?: listOf()
    }

    /**
     * Safe cast: any other adapter type yields null.
     */
    fun getViewPagerAdapter() = viewBinding?.viewpager?.adapter as? ViewPagerAdapter

    /**
     * Throws if activity is null or is not an AppCompatActivity.
     */
    fun getAppCompatActivity(): AppCompatActivity = activity as AppCompatActivity

    fun getAnalyticsService(): AnalyticsTracker = analyticsService

    /**
     * Static, so a callback parked by one fragment instance is still found by another instance's
     * onActivityResult, as when the fragment is recreated while a picker is open.
     */
    companion object {
        val TAG = DeviceMusicFragment::class.simpleName
        var pendingTreeCallback : ((Boolean) -> Unit)? = null
        var pendingUriCallback : ((Boolean) -> Unit)? = null
        var pendingSecurityCallback : ((Boolean) -> Unit)? = null
    }
}

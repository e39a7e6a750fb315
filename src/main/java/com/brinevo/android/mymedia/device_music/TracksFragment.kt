/*
 * Track page of the device music pager. loadItems fills tracks once per setup, and getShownTracks
 * filters and sorts them on every call. Labels, taps and long taps all index that same list, so a
 * row's position picks its track. Rename and delete go through the StorageHandler set by
 * setupFragment and post TracksUpdatedEvent afterwards.
 */
package com.brinevo.android.mymedia.device_music

import android.content.Context
import android.provider.MediaStore
import android.widget.EditText
import android.widget.PopupMenu
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.MyViewPagerFragment
import events.TracksUpdatedEvent
import extensions.ContextExtensions
import extensions.PdfConstants
import extensions.SettingsValues
import java.io.File
import media.Track
import music.MusicHelper
import org.greenrobot.eventbus.EventBus

/**
 * The device's audio: the media store's music, or (where the media store lists none) the audio
 * files found on internal storage. Tap plays, long tap offers rename and delete; sorted by title, artist
 * or duration.
 */
class TracksFragment(context: Context) : MyViewPagerFragment(context) {
    var tracks = listOf<Track>()

    init {
        listView.setOnItemClickListener { _, _, position, _ -> playTracks(getShownTracks(), position) }
        listView.setOnItemLongClickListener { _, view, position, _ ->
            val track = getShownTracks()[position]
            PopupMenu(context, view).apply {
                menu.add(0, 1, 0, R.string.files_rename)
                menu.add(0, 2, 1, R.string.files_delete)
                // Item id 1 renames; any other item, which here can only be 2, deletes.
                setOnMenuItemClickListener { if (it.itemId == 1) showRenameDialog(track) else deleteTrack(track); true }
            }.show()
            true
        }
    }

    override fun loadItems() {
        val found = ArrayList<Track>()
        // Column order matters: the reads below fetch id, title, artist, album, path and duration
        // by index 0 to 5.
        val projection = arrayOf("_id", "title", "artist", "album", "_data", "duration")
        // A failed query, such as one refused for lack of permission, gives no cursor and leads to
        // the storage scan below.
        val cursor = try {
            context.contentResolver.query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection, "is_music != 0", null, null)
        } catch (e: Exception) {
            null
        }
        cursor?.use { c ->
            while (c.moveToNext()) {
                // Rows whose file is gone are skipped, and duration goes from milliseconds to
                // whole seconds, so 215500 becomes 215.
                if (File(c.getString(4)).exists()) found.add(Track(c.getLong(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), (c.getLong(5) / 1000).toInt()))
            }
        }
        // The fallback walks all of internal storage on the calling thread and keeps the files
        // whose names SettingsValues.isAudio accepts.
        if (found.isEmpty()) File(PdfConstants.getInternalStoragePath()).walkTopDown().filter { it.isFile && SettingsValues.isAudio(it.name) }
            .forEach { found.add(MusicHelper.readTrack(it)) }
        tracks = found
    }

    fun getShownTracks(): List<Track> {
        // Search matches title or artist, ignoring case, and an empty search matches every track.
        val shown = tracks.filter { it.title.contains(searchText, true) || (it.artist ?: "").contains(searchText, true) }
        // Sort 1 orders by artist, 2 by duration, and any other value by title, all after
        // filtering.
        return when (ContextExtensions.getConfig(context).getSorting()) {
            1 -> shown.sortedBy { (it.artist ?: "").lowercase() }
            2 -> shown.sortedBy { it.duration }
            else -> shown.sortedBy { it.title.lowercase() }
        }
    }

    override fun getLabels() = getShownTracks().map { if (it.artist.isNullOrEmpty()) it.title else "${it.title} • ${it.artist}" }

    override fun showSortingDialog(activity: AppCompatActivity) {
        val prefs = ContextExtensions.getConfig(activity).prefs
        // The checked item is the stored track_sorting value; picking one saves it there, redraws
        // the list and closes the dialog.
        AlertDialog.Builder(activity)
            .setTitle(R.string.device_music_sort)
            .setSingleChoiceItems(R.array.device_music_sorting, prefs.getInt("track_sorting", 0)) { dialog, which ->
                prefs.edit().putInt("track_sorting", which).apply()
                showItems()
                dialog.dismiss()
            }.show()
    }

    fun showRenameDialog(track: Track) {
        val input = EditText(context).apply { id = R.id.rename_item_name; setText(File(track.path).name) }
        AlertDialog.Builder(context).setTitle(R.string.files_rename).setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val name = input.text.toString().trim()
                // Empty names and names with a slash are refused, so the file stays in its own
                // folder.
                if (name.isEmpty() || name.contains("/")) {
                    ContextExtensions.toast(R.string.files_invalid_name, Toast.LENGTH_SHORT, context)
                } else {
                    // Without a handler, as before setupFragment, the dialog closes and nothing is
                    // renamed.
                    handler?.renameItem(track.path, File(File(track.path).parent, name).absolutePath, false) { ok, _ ->
                        if (ok) EventBus.getDefault().post(TracksUpdatedEvent())
                    }
                }
            }.setNegativeButton(android.R.string.cancel, null).show()
    }

    fun deleteTrack(track: Track) {
        // The update event is posted whether or not the delete succeeded.
        handler?.deleteFiles(arrayListOf(SettingsValues.toFileDirItem(context, File(track.path))), { ok ->
            if (!ok) ContextExtensions.toast(R.string.unknown_error_occurred, Toast.LENGTH_SHORT, context)
            EventBus.getDefault().post(TracksUpdatedEvent())
        }, false)
    }
}

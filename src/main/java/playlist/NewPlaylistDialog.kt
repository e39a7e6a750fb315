/*
 * Shows the name dialog at construction, filled in with the title of playlist when one is given,
 * and checks the name on OK before creating the playlist. The companion holds the storage helpers.
 * create inserts a row and returns its id, and getPlaylists reads all rows sorted by title.
 * getTracks and addTracks keep each playlist's paths under its id as one newline-joined string.
 */
package playlist

import android.app.Activity
import android.content.Context
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import app.entity.PlaylistEntity
import app.playlist.MusicDatabase
import com.axmobileapps.boltbrowser.R
import extensions.ContextExtensions

/**
 * Asks for a playlist name; an empty name or one in use is refused and the dialog stays open.
 * The new playlist's id goes to callback. The playlists live in MusicDatabase, their track paths
 * (one a line) in the "playlist_tracks" preferences.
 */
class NewPlaylistDialog(val activity: Activity, val playlist: PlaylistEntity?, val callback: (Int) -> Unit) {
    val dialog: AlertDialog

    init {
        val input = EditText(activity).apply { id = R.id.playlist_name; setText(playlist?.title ?: "") }
        dialog = AlertDialog.Builder(activity)
            .setTitle(R.string.device_music_new_playlist)
            .setView(input)
            .setPositiveButton(android.R.string.ok, null)
            .setNegativeButton(android.R.string.cancel, null)
            .show()
        // getButton returns a button only once the dialog is shown, so this must come after show.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener {
            val title = input.text.toString().trim()
            when {
                title.isEmpty() -> ContextExtensions.toast(R.string.device_music_empty_name, Toast.LENGTH_SHORT, activity)
                // The check compares the trimmed input exactly with the stored titles, so a name
                // that differs only in case counts as new.
                getPlaylists(activity).any { it.title == title } -> ContextExtensions.toast(R.string.device_music_playlist_exists, Toast.LENGTH_SHORT, activity)
                else -> {
                    dialog.dismiss()
                    callback(create(activity, title))
                }
            }
        }
    }

    companion object {
        private fun trackPrefs(context: Context) = context.getSharedPreferences("playlist_tracks", Context.MODE_PRIVATE)

        /**
         * insert returns a Long row id, which is narrowed to Int here.
         */
        fun create(context: Context, title: String) = MusicDatabase.getInstance(context).playlistInserter().insert(PlaylistEntity(0, title)).toInt()

        /**
         * generateSequence stops at the first null, which comes when the cursor has no more rows.
         * use closes the cursor even if reading throws.
         */
        fun getPlaylists(context: Context): List<PlaylistEntity> =
            MusicDatabase.getInstance(context).query("SELECT id, title FROM playlists ORDER BY title", null).use { cursor ->
                generateSequence { if (cursor.moveToNext()) PlaylistEntity(cursor.getInt(0), cursor.getString(1)) else null }.toList()
            }

        /**
         * The key is the id as text. A missing key reads as "", and filtering out empty parts
         * turns that into an empty list.
         */
        fun getTracks(context: Context, id: Int) = trackPrefs(context).getString("$id", "")!!.split("\n").filter { it.isNotEmpty() }

        /**
         * distinct keeps the first occurrence of each path: stored a, b plus new b, c saves a, b,
         * c, so the existing order wins and duplicates are dropped.
         */
        fun addTracks(context: Context, id: Int, paths: List<String>) =
            trackPrefs(context).edit().putString("$id", (getTracks(context, id) + paths).distinct().joinToString("\n")).apply()
    }
}

/*
 * Playlist page of the device music pager. Labels and taps both index the search-filtered list
 * from getShown, so a row maps to the playlist at its position.
 */
package com.brinevo.android.mymedia.device_music

import android.content.Context
import app.entity.PlaylistEntity
import com.brinevo.android.mymedia.MyViewPagerFragment
import java.io.File
import music.MusicHelper
import playlist.NewPlaylistDialog

/** The playlists with their track counts; a tap plays a playlist's tracks. */
class PlaylistsFragment(context: Context) : MyViewPagerFragment(context) {
    var playlists = listOf<PlaylistEntity>()

    init {
        // Paths are read again at tap time, and files that no longer exist are skipped.
        listView.setOnItemClickListener { _, _, position, _ ->
            val tracks = NewPlaylistDialog.getTracks(context, getShown()[position].id).map { File(it) }.filter { it.isFile }.map { MusicHelper.readTrack(it) }
            if (tracks.isNotEmpty()) playTracks(tracks, 0)
        }
    }

    override fun loadItems() {
        playlists = NewPlaylistDialog.getPlaylists(context)
    }

    fun getShown() = playlists.filter { (it.title ?: "").contains(searchText, true) }

    /**
     * The count includes files that may no longer exist, so it can exceed the number of tracks a
     * tap plays.
     */
    override fun getLabels() = getShown().map { "${it.title} (${NewPlaylistDialog.getTracks(context, it.id).size})" }
}

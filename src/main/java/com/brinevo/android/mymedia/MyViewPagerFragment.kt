/*
 * Base view for one pager page: a FrameLayout wrapping a ListView, not an androidx Fragment.
 * Subclasses supply loadItems and getLabels. setupFragment stores the activity and storage handler
 * and draws once. Later search text or colour changes redraw through showItems, which builds a
 * fresh adapter from getLabels each time.
 */
package com.brinevo.android.mymedia

import android.content.Context
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import app.analytics.AnalyticsTracker
import com.brinevo.android.mymedia.musicplayer.services.MusicService
import com.google.gson.Gson
import contracts.StorageHandler
import media.Track
import music.MusicHelper

/** A page of the device music pager: a list filtered by the search text. */
abstract class MyViewPagerFragment(context: Context) : FrameLayout(context) {
    val listView = ListView(context).also { addView(it) }
    var activity: AppCompatActivity? = null
    var handler: StorageHandler? = null
    var searchText = ""
    var textColor = 0

    /** The rows' labels for the current search text. */
    abstract fun getLabels(): List<String>

    /** Reads the page's items again. */
    abstract fun loadItems()

    open fun setupFragment(activity: AppCompatActivity, handler: StorageHandler, analytics: AnalyticsTracker) {
        this.activity = activity
        this.handler = handler
        loadItems()
        showItems()
    }

    /**
     * A new adapter on every call makes label changes from loading, search or sorting show at
     * once.
     */
    fun showItems() {
        // Each row takes the text colour as it is made.
        listView.adapter = object : ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, getLabels()) {
            // A textColor of 0 means no colour was set, so rows keep the theme's text colour.
            override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
                super.getView(position, convertView, parent).also { if (textColor != 0) (it as TextView).setTextColor(textColor) }
        }
    }

    fun setupColors(textColor: Int, accentColor: Int) {
        this.textColor = textColor
        showItems()
    }

    open fun showSortingDialog(activity: AppCompatActivity) {}

    fun searchQueryChanged(text: String) {
        searchText = text
        showItems()
    }

    /** Queues tracks and plays the one at index through MusicService. */
    fun playTracks(tracks: List<Track>, index: Int) {
        // The whole list is saved as the queue before the service is told which track to start.
        MusicHelper.saveQueue(context, tracks)
        // index must lie within tracks; an empty list or an out-of-range index throws.
        context.startService(Intent(context, MusicService::class.java).setAction(MusicService.ACTION_PLAY_TRACK)
            .putExtra(MusicService.EXTRA_TRACK, Gson().toJson(tracks[index])))
    }
}

/*
 * Offers three clear-data actions, for history, cache and cookies, each behind a confirmation
 * dialog. onAttach takes the two schedulers and the history database from the activity's
 * component. History clearing is delegated to PrivacySubscribeAction. Cookie clearing runs
 * PrivacyClearTask on databaseScheduler and posts PrivacyClearedMessage on mainScheduler. Cache
 * clearing happens directly on the main thread in clearCache, followed by a toast from
 * showMessage.
 */
package com.brinevo.android.mymedia.settings

import android.content.Context
import android.os.Bundle
import android.webkit.WebView
import android.widget.Toast

import androidx.appcompat.app.AlertDialog

import app.settings.handlers.BasePreferencesFragment
import app.settings.handlers.PrivacyClearedMessage
import app.settings.handlers.PrivacyClearTask
import app.settings.handlers.PrivacySubscribeAction

import com.axmobileapps.boltbrowser.R

import extensions.ActivityUtils

import history.HistoryDatabase

import io.reactivex.Completable
import io.reactivex.Scheduler

/** Privacy settings: clear the browser's history, cache and cookies. */
class PrivacyPreferencesFragment : BasePreferencesFragment() {

    lateinit var databaseScheduler: Scheduler
    lateinit var mainScheduler: Scheduler
    lateinit var historyDatabase: HistoryDatabase

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = ActivityUtils.getComponent(this)
        databaseScheduler = component.databaseScheduler
        mainScheduler = component.mainScheduler
        // The database comes from a provider, taken once at attach time.
        historyDatabase = component.historyDatabaseProvider.get()
    }

    override fun getTitleRes(): Int = R.string.settings_privacy

    override fun getPreferencesXml(): Int = R.xml.preferences_privacy

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        bindPreferenceClick(PREF_CLEAR_HISTORY, true, null) {
            // Nothing is cleared until the user confirms; Cancel leaves the data as it is.
            confirm(R.string.settings_clear_history) { PrivacySubscribeAction(this).invoke() }
        }
        bindPreferenceClick(PREF_CLEAR_CACHE, true, null) {
            confirm(R.string.settings_clear_cache) { clearCache() }
        }
        bindPreferenceClick(PREF_CLEAR_COOKIES, true, null) {
            confirm(R.string.settings_clear_cookies) {
                // The clearing work runs on databaseScheduler, and the completion message is
                // delivered back on mainScheduler.
                Completable.fromAction(PrivacyClearTask(this, 1))
                    .subscribeOn(databaseScheduler)
                    .observeOn(mainScheduler)
                    .subscribe(PrivacyClearedMessage(this, 2))
            }
        }
    }

    /** The WebView's cache is cleared on the main thread, as WebView requires. */
    fun clearCache() {
        // A throwaway WebView is used only to reach the shared cache. clearCache(true) also
        // removes disk files, and destroy frees the view afterwards.
        WebView(requireContext()).apply {
            clearCache(true)
            destroy()
        }
        showMessage(R.string.settings_cache_cleared)
    }

    fun showMessage(message: Int) {
        // If the fragment has already detached, there is no context and no toast is shown.
        context?.let { Toast.makeText(it, message, Toast.LENGTH_SHORT).show() }
    }

    /**
     * Every clear action shares the same confirmation text and differs only by title.
     */
    private fun confirm(title: Int, onConfirm: () -> Unit) {
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setMessage(R.string.settings_clear_confirm)
            .setPositiveButton(android.R.string.ok) { _, _ -> onConfirm() }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        const val PREF_CLEAR_HISTORY = "pref_clear_history"
        const val PREF_CLEAR_CACHE = "pref_clear_cache"
        const val PREF_CLEAR_COOKIES = "pref_clear_cookies"
    }
}

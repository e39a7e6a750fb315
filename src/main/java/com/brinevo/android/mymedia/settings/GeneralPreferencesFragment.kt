/*
 * Binds the general settings screen: home page, search engine and user agent. Each preference
 * shows its current value as a summary and opens a dialog when clicked. The home page and custom
 * user agent use a text dialog, and the engine and preset agents use a single-choice list. Changes
 * go through the change handlers or, for preset agents, straight into the settings model. In every
 * case the summary updater passed by bindPreferenceClick is given the new summary. onAttach must
 * fill settings before onCreatePreferences reads it.
 */
package com.brinevo.android.mymedia.settings

import android.content.Context
import android.os.Bundle
import android.widget.EditText

import androidx.appcompat.app.AlertDialog

import app.settings.handlers.BasePreferencesFragment
import app.settings.handlers.HomepageChangeHandler
import app.settings.handlers.PreferenceSummaryUpdater
import app.settings.handlers.SearchEngineChangeHandler
import app.settings.handlers.UserAgentChangeHandler

import com.axmobileapps.boltbrowser.R

import extensions.ActivityUtils

import prefs.SettingsModel

import search.SearchEngine

/** General settings: home page, search engine and user agent, kept in the browser's settings. */
class GeneralPreferencesFragment : BasePreferencesFragment() {

    lateinit var settings: SettingsModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        settings = ActivityUtils.getComponent(this).settingsModelProvider.get()
    }

    override fun getTitleRes(): Int = R.string.settings_general

    override fun getPreferencesXml(): Int = R.xml.preferences_general

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The home page summary is the stored URL itself.
        bindPreferenceClick(PREF_HOMEPAGE, true, settings.homepage) { showHomepageDialog(it) }
        bindPreferenceClick(
            PREF_SEARCH_ENGINE, true,
            SearchEngine.forUrl(settings.searchUrl)?.let { searchEngineSummary(it) } ?: settings.searchUrl
        ) { showSearchEngineDialog(it) }
        bindPreferenceClick(PREF_USER_AGENT, true, userAgentSummary(settings.userAgent)) {
            showUserAgentDialog(it)
        }
    }

    fun searchEngineSummary(searchEngine: SearchEngine): String = searchEngine.title

    /**
     * The empty string stands for the default agent. Any string that is not exactly one of the two
     * presets counts as custom.
     */
    fun userAgentSummary(userAgent: String): String = getString(
        when (userAgent) {
            "" -> R.string.agent_default
            DESKTOP_USER_AGENT -> R.string.agent_desktop
            MOBILE_USER_AGENT -> R.string.agent_mobile
            else -> R.string.agent_custom
        }
    )

    private fun showHomepageDialog(updater: PreferenceSummaryUpdater) {
        val input = EditText(requireContext()).apply {
            setSingleLine()
            setText(settings.homepage)
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.settings_homepage)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val url = input.text.toString().trim()
                // An empty entry leaves the home page as it was.
                if (url.isNotEmpty()) {
                    HomepageChangeHandler(this, updater).invoke(url)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showSearchEngineDialog(updater: PreferenceSummaryUpdater) {
        val engines = SearchEngine.values()
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.settings_search_engine)
            .setSingleChoiceItems(
                engines.map { it.title }.toTypedArray(),
                engines.indexOf(SearchEngine.forUrl(settings.searchUrl))
            ) { dialog, which ->
                val engine = engines[which]
                // The handler gets both the engine and its query URL, which becomes the new search
                // URL.
                SearchEngineChangeHandler(engine, this, updater).invoke(engine.queryUrl)
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showUserAgentDialog(updater: PreferenceSummaryUpdater) {
        // The agents line up by index with the first three labels. The fourth label, custom, has
        // no agent and opens the text dialog.
        val agents = arrayOf("", DESKTOP_USER_AGENT, MOBILE_USER_AGENT)
        val labels = arrayOf(
            getString(R.string.agent_default), getString(R.string.agent_desktop),
            getString(R.string.agent_mobile), getString(R.string.agent_custom)
        )
        // A stored agent found in neither preset, such as a hand-typed string, gives indexOf -1,
        // so row 3, custom, starts checked.
        val current = agents.indexOf(settings.userAgent).let { if (it < 0) 3 else it }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.settings_user_agent)
            .setSingleChoiceItems(labels, current) { dialog, which ->
                dialog.dismiss()
                if (which < agents.size) {
                    // Presets are written straight to settings, and the summary is updated here
                    // rather than through UserAgentChangeHandler.
                    settings.userAgent = agents[which]
                    updater.updateSummary(labels[which])
                } else {
                    showCustomUserAgentDialog(updater)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    private fun showCustomUserAgentDialog(updater: PreferenceSummaryUpdater) {
        val input = EditText(requireContext()).apply {
            setSingleLine()
            setText(settings.userAgent)
        }
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.agent_custom)
            .setView(input)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                val agent = input.text.toString().trim()
                // An empty entry keeps the previous agent. Only a non-empty string reaches
                // UserAgentChangeHandler, which also gets the activity.
                if (agent.isNotEmpty()) {
                    UserAgentChangeHandler(this, updater, requireActivity()).invoke(agent)
                }
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        const val PREF_HOMEPAGE = "pref_homepage"
        const val PREF_SEARCH_ENGINE = "pref_search_engine"
        const val PREF_USER_AGENT = "pref_user_agent"
        /**
         * The presets are compared by exact string equality in userAgentSummary and
         * showUserAgentDialog.
         */
        const val DESKTOP_USER_AGENT =
            "Mozilla/5.0 (X11; Linux x86_64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Safari/537.36"
        const val MOBILE_USER_AGENT =
            "Mozilla/5.0 (Linux; Android 13) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/120.0 Mobile Safari/537.36"
    }
}

/*
 * Shows two advanced settings, data usage and what the address bar displays, each as a
 * single-choice dialog. onAttach takes the settings model from the activity's component. That must
 * happen before onCreatePreferences reads settings.dataUsage and settings.urlDisplay for the first
 * summaries. A click opens showChoiceDialog with the enum's values and the current value. The
 * picked value goes to a change handler together with the preference's summary updater.
 */
package com.brinevo.android.mymedia.settings

import android.content.Context
import android.os.Bundle

import androidx.appcompat.app.AlertDialog

import app.browser.UrlDisplay
import app.settings.handlers.AdvancedDataChangeHandler
import app.settings.handlers.AdvancedUrlDisplayChangeHandler
import app.settings.handlers.BasePreferencesFragment
import app.settings.handlers.PreferenceSummaryUpdater

import com.axmobileapps.boltbrowser.R

import extensions.ActivityUtils

import options.DataUsageOption

import prefs.SettingsModel

/** Advanced settings: the data usage option and what the address bar shows (the UrlDisplay). */
class AdvancedPreferencesFragment : BasePreferencesFragment() {

    /**
     * Set in onAttach. Being lateinit, it throws if it is read before the fragment is attached.
     */
    lateinit var settings: SettingsModel

    override fun onAttach(context: Context) {
        super.onAttach(context)
        settings = ActivityUtils.getComponent(this).settingsModelProvider.get()
    }

    override fun getTitleRes(): Int = R.string.settings_advanced

    override fun getPreferencesXml(): Int = R.xml.preferences_advanced

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // The summary function is also used as the row label, so the dialog rows read the same as
        // the preference summary.
        bindPreferenceClick(PREF_DATA_USAGE, true, dataUsageSummary(settings.dataUsage)) { updater ->
            showChoiceDialog(
                R.string.settings_data_usage, DataUsageOption.values(), settings.dataUsage,
                ::dataUsageSummary
            ) { AdvancedDataChangeHandler(this, updater).invoke(it) }
        }
        bindPreferenceClick(PREF_URL_DISPLAY, true, urlDisplaySummary(settings.urlDisplay)) { updater ->
            showChoiceDialog(
                R.string.settings_url_display, UrlDisplay.values(), settings.urlDisplay,
                ::urlDisplaySummary
            ) { AdvancedUrlDisplayChangeHandler(this, updater).invoke(it) }
        }
    }

    /**
     * The when is an exhaustive expression over the enum, so a new DataUsageOption constant will
     * not compile until it has a string here.
     */
    fun dataUsageSummary(option: DataUsageOption): String = getString(
        when (option) {
            DataUsageOption.ALWAYS -> R.string.data_usage_always
            DataUsageOption.WIFI_ONLY -> R.string.data_usage_wifi_only
            DataUsageOption.NEVER -> R.string.data_usage_never
        }
    )

    fun urlDisplaySummary(field: UrlDisplay): String = getString(
        when (field) {
            UrlDisplay.DOMAIN -> R.string.url_display_domain
            UrlDisplay.URL -> R.string.url_display_url
            UrlDisplay.TITLE -> R.string.url_display_title
        }
    )

    private fun <T> showChoiceDialog(
        title: Int, choices: Array<T>, current: T, label: (T) -> String, onChoice: (T) -> Unit
    ) {
        // If current is not among the choices, indexOf gives -1 and no row starts checked.
        AlertDialog.Builder(requireContext())
            .setTitle(title)
            .setSingleChoiceItems(choices.map(label).toTypedArray(), choices.indexOf(current)) { dialog, which ->
                onChoice(choices[which])
                // A tap applies the choice at once and then closes the dialog; only Cancel leaves
                // the setting unchanged.
                dialog.dismiss()
            }
            .setNegativeButton(android.R.string.cancel, null)
            .show()
    }

    companion object {
        const val PREF_DATA_USAGE = "pref_data_usage"
        const val PREF_URL_DISPLAY = "pref_url_display"
    }
}

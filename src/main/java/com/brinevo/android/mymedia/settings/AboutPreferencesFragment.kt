/*
 * Builds the about screen from preferences_about; its only own step is setting the
 * "pref_about_version" row's summary to the build's version name.
 */
package com.brinevo.android.mymedia.settings

import android.os.Bundle

import androidx.preference.Preference

import app.settings.handlers.BasePreferencesFragment

import com.axmobileapps.boltbrowser.R
import com.brinevo.android.mymedia.BuildConfig

/** The settings graph's about destination: the app's version and its explanation text. */
class AboutPreferencesFragment : BasePreferencesFragment() {

    override fun getTitleRes(): Int = R.string.settings_about

    override fun getPreferencesXml(): Int = R.xml.preferences_about

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // ?. skips the step when the XML has no row with this key.
        findPreference<Preference>("pref_about_version")?.summary = BuildConfig.VERSION_NAME
    }
}

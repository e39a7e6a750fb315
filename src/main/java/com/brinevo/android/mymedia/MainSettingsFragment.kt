/*
 * Shows the main settings screen from main_settings_screen: six rows navigate to sub-screens, a
 * switch starts passcode setup, and two rows run the rate-us and contact actions. onAttach takes
 * analytics and the rating service from the component. Once the view exists, a banner ad is added
 * to a constraint layout and loaded, then paused, resumed and destroyed along with the fragment's
 * lifecycle. Views looked up by id are cached until onDestroyView clears the cache.
 */
package com.brinevo.android.mymedia

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.annotation.IdRes
import androidx.annotation.StringRes
import androidx.annotation.XmlRes
import androidx.appcompat.app.AppCompatActivity
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.preference.Preference

import app.filemanager.actions.SilentAdListener
import app.settings.handlers.BasePreferencesFragment

import com.axmobileapps.boltbrowser.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.material.appbar.MaterialToolbar

import di.AppComponentImpl

import extensions.ActivityUtils

import java.util.LinkedHashMap

import preferences.PreferenceNavigationListener

class MainSettingsFragment : BasePreferencesFragment() {

    /**
     * Non-null only between onViewCreated and onDestroyView, and only if the ad container and a
     * context were present.
     */
    private var adView: AdView? = null
    private val cachedViews = LinkedHashMap<Int, View>()
    /**
     * Throws when the fragment is not attached to an activity.
     */
    fun getAppPreferences() = ActivityUtils.getComponent(this).getPreferenceStore()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the component is any other implementation. These fields are
        // set here, before onCreate and so before onCreatePreferences binds the rows that use
        // them.
        val bladeRunnerComponent = (ActivityUtils.getComponent(this) as AppComponentImpl)
        analytics = bladeRunnerComponent.analyticsService()
        rateService = bladeRunnerComponent.rateService()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        (getCachedView(R.id.settings_toolbar) as MaterialToolbar).navigationIcon = null
        val adContainerView = this.view?.findViewById<ConstraintLayout>(R.id.main_settings_ad_container_view)
        adContainerView?.let { container ->
            context?.let { ctx ->
                val adView = AdView(ctx)
                adView.setAdSize(AdSize.BANNER)
                adView.adUnitId = getString(R.string.main_settings_frag_ad_unit_id)
                adView.id = View.generateViewId()
                // clone copies the container's current constraints. The four connects then center
                // the banner in its parent at its own size, and applyTo writes the set back.
                val set = ConstraintSet()
                set.apply {
                    clone(container)
                    container.addView(adView)
                    connect(adView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
                    connect(adView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
                    connect(adView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
                    connect(adView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
                    constrainWidth(adView.id, ConstraintSet.WRAP_CONTENT)
                    constrainHeight(adView.id, ConstraintSet.WRAP_CONTENT)
                    applyTo(container)
                }
                this@MainSettingsFragment.adView = adView
                val adRequest = AdRequest.Builder().build()
                adView.adListener  = SilentAdListener()
                // Start loading the ad in the background.
                adView.loadAd(adRequest)
            }

        }


    }

    @StringRes
    override fun getTitleRes(): Int = R.string.settings

    @XmlRes
    override fun getPreferencesXml(): Int = R.xml.main_settings_screen

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // findPreference returns null for a key missing from the XML, and that row is then left
        // without a listener.
        bindPreferenceNavigation(
            R.id.settings_to_ad_block_pref_fragment,
            "pref_adblock"
        )
        bindPreferenceNavigation(
            R.id.settings_to_general_pref_fragment,
            "pref_general"
        )
        bindPreferenceNavigation(
            R.id.settings_to_bookmark_pref_fragment,
            "pref_bookmark_settings"
        )
        bindPreferenceNavigation(
            R.id.settings_to_privacy_pref_fragment,
            "pref_privacy"
        )
        bindPreferenceNavigation(
            R.id.settings_to_advanced_pref_fragment,
            "pref_advanced"
        )
        bindPreferenceNavigation(
            R.id.settings_to_about_pref_fragment,
            "pref_about_explain"
        )
        // Passes the stored lock state and a PasscodeLockToggled action for the passcode switch.
        bindSwitch(
            "pref_passcode_lock",
            getAppPreferences().isPasscodeLockEnabled(),
            true,
            PasscodeLockToggled(this@MainSettingsFragment)
        )
        // 6: enabled, the XML's summary kept.
        bindPreferenceClickWithDefaults(this, "pref_rate_us", null, RateUsAction(this@MainSettingsFragment), 6)
        bindPreferenceClickWithDefaults(
            this, "pref_contact_us", null,
            ContactUsAction(this@MainSettingsFragment), 6
        )
    }

    fun bindPreferenceNavigation(@IdRes destination: Int, preferenceKey: String) {
        findPreference<Preference?>(preferenceKey)?.setOnPreferenceClickListener(
            PreferenceNavigationListener(destination, 2, this)
        )
    }

    override fun clearViewCache() {
        cachedViews.clear()
    }

    override fun onPause() {
        // The banner pauses before super.onPause and resumes after super.onResume.
        adView?.pause()
        super.onPause()
    }

    override fun onResume(){
        super.onResume()
        adView?.resume()
    }

    override fun onDestroyView() {
        // The banner goes with the view; a recreated view makes a new one.
        adView?.destroy()
        adView = null
        super.onDestroyView()
        clearViewCache()
    }

    /**
     * The return inside getOrPut leaves getCachedView itself. So a view that cannot be found, or a
     * null root view, yields null and is not cached, and a later call looks it up again.
     */
    override fun getCachedView(id: Int): View? =
        cachedViews.getOrPut(id) {
            view?.findViewById<View>(id) ?: return null
        }

    /** What PasswordSetCallback reports to once a passcode is stored. */
    fun getSettingsHelper() = SettingsHelper()

    /**
     * Inner, so it reaches the fragment's getAnalytics; each getSettingsHelper call makes a new
     * one.
     */
    inner class SettingsHelper {
        fun onProtectionEnabled() {
            getAnalytics().logPasscodeSetup()
        }
    }
}

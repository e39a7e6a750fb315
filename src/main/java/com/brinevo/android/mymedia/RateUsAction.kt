/*
 * Asks the rating service to show its prompt, tagged as coming from app settings, when the
 * fragment's activity is an AppCompatActivity.
 */
package com.brinevo.android.mymedia

import androidx.appcompat.app.AppCompatActivity

import app.analytics.AnalyticsLogger

class RateUsAction(private val fragment: MainSettingsFragment): () -> Unit {

    override fun invoke() {
        (fragment.activity as? AppCompatActivity)?.let {
            fragment.rateService.showIfEligible(it, AnalyticsLogger.RateSource.APP_SETTINGS)
        }
    }
}

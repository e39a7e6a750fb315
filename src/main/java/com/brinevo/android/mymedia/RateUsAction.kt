package com.brinevo.android.mymedia

import androidx.appcompat.app.AppCompatActivity

import review.ReviewRequest

class RateUsAction(private val fragment: MainSettingsFragment): () -> Unit {

    override fun invoke() {
        (fragment.activity as? AppCompatActivity)?.let {
            fragment.rateService.rateApp(it, ReviewRequest.Origin.APP_SETTINGS)
        }
    }
}

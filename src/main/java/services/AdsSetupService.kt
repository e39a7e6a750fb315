/*
 * Ignores the context: the answer is the build-time MAIN_AD flag, the same for every screen.
 */
package services

import android.content.Context
import com.brinevo.android.mymedia.BuildConfig

/** Whether a screen shows its banner (the app's main-ad switch). */
class AdsSetupService {
    fun shouldShowAds(context: Context) = BuildConfig.MAIN_AD
}

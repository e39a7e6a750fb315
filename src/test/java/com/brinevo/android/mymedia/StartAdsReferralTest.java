/*
 * Checks that a normal launch initialises the AppLovin SDK with the "max" mediation provider and
 * still brings MainActivity to the resumed state.
 */
package com.brinevo.android.mymedia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.applovin.sdk.AppLovinSdk;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartAdsReferralTest {

    @Test
    public void launchSetsUpAdsAndReferralAndGoesOn() {
        MainActivity activity = StartLauncher.launch().get();
        AppLovinSdk appLovin = AppLovinSdk.getInstance(activity);
        assertEquals("max", appLovin.getMediationProvider());
        assertTrue(appLovin.isInitialized());
        // Being at least RESUMED shows that the ad and referral setup let the launch go on.
        assertTrue(activity.getLifecycle().getCurrentState().isAtLeast(androidx.lifecycle.Lifecycle.State.RESUMED));
    }
}

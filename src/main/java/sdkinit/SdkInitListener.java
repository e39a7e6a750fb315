/*
 * Passed to AppLovin's initialisation; the callback body is empty, so finishing initialisation
 * triggers nothing, and kind is only stored.
 */
package sdkinit;

import com.applovin.sdk.AppLovinSdk;
import com.applovin.sdk.AppLovinSdkConfiguration;

/** AppLovin's initialisation result; the app needs nothing from it. */
public final class SdkInitListener implements AppLovinSdk.SdkInitializationListener {
    /** The caller's kind number (16: AppLovin at launch). */
    public final int kind;

    public SdkInitListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSdkInitialized(AppLovinSdkConfiguration configuration) {
    }
}

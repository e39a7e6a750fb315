package app.filemanager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

/**
 * Both callbacks are empty, so a loaded ad and a failed load are both ignored.
 */
public final class AdLoadListener extends AdListener {
    @Override
    public final void onAdLoaded() {
        // called when an ad was loaded
    }

    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        // called when an ad request failed
    }
}

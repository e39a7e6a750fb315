// Stand-in for Google Mobile Ads' InterstitialAd: load reports "no fill", so no interstitial is
// ever shown; an ad shown anyway reports that it was dismissed, so the caller's flow goes on.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public abstract class InterstitialAd {
    private FullScreenContentCallback fullScreenContentCallback;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        if (callback != null) {
            // The callback runs before load returns, whereas Google Mobile Ads calls it back
            // later, once its request has finished.
            callback.onAdFailedToLoad(LoadAdError.noFill());
        }
    }

    public abstract String getAdUnitId();

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.fullScreenContentCallback = callback;
    }

    public void show(Activity activity) {
        if (fullScreenContentCallback != null) {
            fullScreenContentCallback.onAdDismissedFullScreenContent();
        }
    }
}

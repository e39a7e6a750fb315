// Stand-in for Google Mobile Ads' LoadAdError: the error a stand-in ad reports when it loads nothing.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    /** The "no fill" error every stand-in ad reports. */
    public static LoadAdError noFill() {
        // The real LoadAdError has no such factory.
        return new LoadAdError(3, "No ad to show (stand-in ads SDK).", "com.google.android.gms.ads");
    }

    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}

/*
 * Bridges the ad SDK's full-screen callbacks to two no-argument functions: dismissal runs
 * onDismissed, and a failure to show runs onFailed. The constructor takes the two concrete
 * callbacks, and both of them set a fragment's interstitialAd to null.
 */
package app.browser2;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AdCallback extends FullScreenContentCallback {
    public final Function0<Unit> onDismissed;
    public final Function0<Unit> onFailed;

    @Override
    public final void onAdDismissedFullScreenContent() {
        this.onDismissed.invoke();
    }

    @Override
    public final void onAdFailedToShowFullScreenContent(AdError adError) {
        // adError must not be null, or this throws before onFailed runs. The error's contents are
        // not passed on to onFailed.
        Intrinsics.checkNotNullParameter(adError, "adError");
        this.onFailed.invoke();
    }

    public AdCallback(ClearAdCallback onDismissed, ClearInterstitialCallback onFailed) {
        this.onDismissed = onDismissed;
        this.onFailed = onFailed;
    }
}

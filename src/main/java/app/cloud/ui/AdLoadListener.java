/*
 * Ad listener that ignores both outcomes. A failed load only has its error null-checked, and a
 * successful load does nothing.
 */
package app.cloud.ui;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;
import kotlin.jvm.internal.Intrinsics;

public final class AdLoadListener extends AdListener {
    @Override
    public final void onAdFailedToLoad(LoadAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
    }

    @Override
    public final void onAdLoaded() {
    }
}

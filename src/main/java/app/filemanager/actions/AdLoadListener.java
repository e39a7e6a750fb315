/*
 * Receives ad load outcomes; a failure only has its error checked for null, and success triggers
 * no further work.
 */
package app.filemanager.actions;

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

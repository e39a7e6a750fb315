/*
 * Ad listener whose load callbacks do nothing, apart from the required non-null check on the
 * error.
 */
package app.filemanager.actions;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import kotlin.jvm.internal.Intrinsics;
import org.jetbrains.annotations.NotNull;

public final class SilentAdListener extends AdListener {
    @Override
    public void onAdLoaded() {

    }

    @Override
    public void onAdFailedToLoad(@NotNull LoadAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
    }
}

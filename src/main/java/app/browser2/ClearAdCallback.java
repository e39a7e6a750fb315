/*
 * No-argument lambda that sets the fragment's interstitialAd to null. AdCallback runs it when the
 * full-screen ad is dismissed.
 */
package app.browser2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class ClearAdCallback extends Lambda implements Function0 {
    public final BrowserFragment fragment;

    @Override
    public Unit invoke() {
        this.fragment.interstitialAd = null;
        return Unit.INSTANCE;
    }

    public ClearAdCallback(BrowserFragment fragment) {
        super(0);
        this.fragment = fragment;
    }
}

/*
 * Lets any caller that takes a no-argument function trigger the fragment's refresh, and returns
 * Unit.
 */
package app.cloud.ui;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Holds no state and only forwards to fragment.onRefresh.
 */
public final class ReloadAction extends Lambda implements Function0 {
    public final CloudProviderFragment fragment;

    public ReloadAction(CloudProviderFragment cloudProviderFragment) {
        super(0);
        this.fragment = cloudProviderFragment;
    }

    @Override
    public final Object invoke() {
        this.fragment.onRefresh();
        return Unit.INSTANCE;
    }
}

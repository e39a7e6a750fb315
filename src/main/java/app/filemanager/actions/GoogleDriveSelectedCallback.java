/*
 * Completes a Google Drive sign-in by logging it under the provider's display name and then
 * opening the Drive browser. GoogleSignInCallback stores it on the provider as the auth callback.
 */
package app.filemanager.actions;

import app.analytics.AnalyticsTracker;
import app.cloud.drive.CloudProviderType;

import com.brinevo.android.mymedia.CloudFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class GoogleDriveSelectedCallback extends Lambda implements Function0 {

    public final CloudFragment fragment;

    public GoogleDriveSelectedCallback(CloudFragment fragment) {
        super(0);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        AnalyticsTracker analytics = this.fragment.getAnalyticsService();
        CloudFragment cloudFragment = this.fragment;
        CloudProviderType providerType = CloudProviderType.GOOGLE_DRIVE;
        // The name is read from the provider type's label resource in the current locale.
        String providerName = cloudFragment.getString(providerType.getLabelResId());
        Intrinsics.checkNotNullExpressionValue(providerName, "getString((CloudProvider…LE_DRIVE.providerNameId))");
        analytics.logCloudProviderLogin(providerName);
        // Opening comes after logging, the same order as in the Dropbox flow.
        this.fragment.openCloudProvider(providerType);
        return Unit.INSTANCE;
    }
}

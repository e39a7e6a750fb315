package app.cloud.ui;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;
import app.cloud.drive.DownloadResult;
import com.axmobileapps.boltbrowser.R;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import java.util.Objects;
import kotlin.Unit;

/**
 * Handles the final result of a cloud download. A success is logged with the MIME type and provider
 * name; a failure is shown to the user.
 */
public final class DownloadResultHandler extends Lambda implements Function1 {
    public final CloudProviderFragment fragment;
    public final String mimeType;
    public final String providerName;

    public DownloadResultHandler(CloudProviderFragment cloudProviderFragment, String mimeType, String providerName) {
        super(1);
        this.fragment = cloudProviderFragment;
        this.mimeType = mimeType;
        this.providerName = providerName;
    }

    @Override
    public final Object invoke(Object downloadResult) {
        DownloadResult result = (DownloadResult) downloadResult;
        Intrinsics.checkNotNullParameter(result, "it");
        if (result instanceof DownloadResult.Success) {
            AnalyticsTracker analyticsTracker = this.fragment.analyticsService;
            if (analyticsTracker != null) {
                String mimeType = this.mimeType;
                // A null MIME type is logged as an empty string.
                if (mimeType == null) {
                    mimeType = "";
                }
                analyticsTracker.logCloudFileFetched(mimeType, this.providerName);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
                throw null;
            }
        } else if (result instanceof DownloadResult.Failure) {
            // The reason goes to the log; the user is told that the file could not be downloaded.
            Log.w("CloudDownload", Objects.toString(((DownloadResult.Failure) result).exception));
            Context context = this.fragment.getContext();
            if (context != null) {
                Toast.makeText(context, context.getString(R.string.cannot_download), Toast.LENGTH_LONG).show();
            }
        }
        return Unit.INSTANCE;
    }
}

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
 * Handles the final result of a cloud download. A success is logged with the file key and provider
 * name; a failure is shown to the user.
 */
public final class DownloadResultHandler extends Lambda implements Function1 {
    public final CloudProviderFragment fragment;
    public final String fileKey;
    public final String providerName;

    public DownloadResultHandler(CloudProviderFragment cloudProviderFragment, String str, String str2) {
        super(1);
        this.fragment = cloudProviderFragment;
        this.fileKey = str;
        this.providerName = str2;
    }

    @Override
    public final Object invoke(Object obj) {
        DownloadResult result = (DownloadResult) obj;
        Intrinsics.checkNotNullParameter(result, "it");
        if (result instanceof DownloadResult.Success) {
            AnalyticsTracker analyticsTracker = this.fragment.analyticsService;
            if (analyticsTracker != null) {
                String str = this.fileKey;
                // A null key is logged as an empty string.
                if (str == null) {
                    str = "";
                }
                analyticsTracker.logCloudFileFetched(str, this.providerName);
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

/*
 * Turns a link handed back by the download-link dialog into a download. It logs a manual fetch
 * with the link, requires the fragment's downloadHandler and userPreferences to be assigned, and
 * passes the link to startDownload with the fragment's activity.
 */
package app.filemanager.actions;

import androidx.fragment.app.FragmentActivity;

import rd.DownloadHandler;

import com.brinevo.android.mymedia.CloudFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Passed to DownloadLinkDialog. It expects a non-null String link, records it, then starts the
 * download through the fragment's handler.
 */
public final class DownloadLinkCallback extends Lambda implements Function1 {

    public final CloudFragment fragment;

    public DownloadLinkCallback(CloudFragment fragment) {
        super(1);
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object link) {
        // A non-String argument fails this cast with ClassCastException; a null passes the cast
        // but fails the check below.
        String downloadLink = (String) link;
        Intrinsics.checkNotNullParameter(downloadLink, "downloadLink");
        fragment.getAnalyticsService().logManualFetch(downloadLink);

        DownloadHandler downloadHandler = fragment.downloadHandler;

        if (downloadHandler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("downloadHandler");
            throw null;
        }
        FragmentActivity activity = fragment.requireActivity();

        if (fragment.userPreferences == null) {
            Intrinsics.throwUninitializedPropertyAccessException("userPreferences");
            throw null;
        }
        // The link is passed twice, as the third and the last argument, with the literal
        // "attachment" in between.
        downloadHandler.startDownload(activity, fragment, downloadLink, null, "attachment", null, downloadLink);
        return Unit.INSTANCE;
    }
}

/*
 * Receives the chosen file name as a callback value. It hands the download, with the stored URL,
 * user agent, content disposition and MIME type, to the handler on the activity's UI thread.
 */
package rd;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import kotlin.jvm.functions.Function1;

public final class UiEnqueueCallback implements Function1 {
    public final DownloadHandler downloader;
    public final Activity activity;
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final String mimeType;
    public final Fragment fragment;

    public UiEnqueueCallback(DownloadHandler downloader,
                             Activity activity, String url,
                             String userAgent, String contentDisposition, String mimeType,
                             Fragment fragment) {
        this.downloader = downloader;
        this.activity = activity;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke(Object value) {
        // The value must be a String and fills the fileName slot of UiEnqueueRunnable.
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // posts it.
        activity.runOnUiThread(new UiEnqueueRunnable(activity, fragment, downloader, url, userAgent,
                (String) value, contentDisposition, mimeType));
        return null;
    }

}

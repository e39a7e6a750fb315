/*
 * Carries one download request to DownloadHandler.handleDownload, so the call can run later on
 * another thread.
 */
package rd;

import android.app.Activity;

import androidx.fragment.app.Fragment;

public final class UiEnqueueRunnable implements Runnable {
    public final DownloadHandler downloader;
    public final String url;
    public final String userAgent;
    public final String fileName;
    public final String contentDisposition;
    public final String mimeType;

    public final Activity activity;
    public final Fragment fragment;

    /**
     * The constructor's argument order differs from handleDownload's: activity and fragment come
     * first here and the downloader third. The last five arguments are all Strings, so a swap
     * still compiles and silently mixes them up.
     */
    public UiEnqueueRunnable(Activity activity,
                             Fragment fragment,
                             DownloadHandler downloader,
                             String url,
                             String userAgent,
                             String fileName,
                             String contentDisposition,
                             String mimeType) {

        this.downloader = downloader;
        this.url = url;
        this.userAgent = userAgent;
        this.fileName = fileName;
        this.contentDisposition = contentDisposition;
        this.mimeType = mimeType;

        this.activity = activity;
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // All values were fixed at construction, so each call to run forwards the same request.
        downloader.handleDownload(activity, fragment, url, userAgent, fileName, contentDisposition,
                mimeType);
    }
}

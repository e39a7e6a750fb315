/*
 * Handles a click on the download confirmation dialog by starting the download through the
 * listener's handler, with the page the WebView currently shows as the referer.
 */
package rd;

import android.content.DialogInterface;

public final class DownloadConfirmListener implements DialogInterface.OnClickListener {
    public final DownloadStartListener downloadListener;
    public final String url;
    public final String userAgent;
    public final String contentDisposition;
    public final String fileName;

    public DownloadConfirmListener(DownloadStartListener downloadListener, String url, String userAgent,
                                   String contentDisposition, String fileName, String fileSizeString) {
        this.downloadListener = downloadListener;
        this.url = url;
        this.userAgent = userAgent;
        this.contentDisposition = contentDisposition;
        this.fileName = fileName;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Only the positive button starts the download; cancel does nothing
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // The referer is read from the WebView at click time, so it is the page shown when the
            // user confirms, not necessarily the one shown when the download began. The handler,
            // activity and fragment come from the listener's public fields.
            downloadListener.downloader.downloadWithReferer(downloadListener.activity,
                    downloadListener.fragment, url, userAgent, contentDisposition, fileName,
                    downloadListener.webView.getUrl());
        }
    }
}

/*
 * Answers a WebView download event by asking the user to confirm in a dialog that shows a title
 * and the file size. The dialog's buttons go to a DownloadConfirmListener, which reads this
 * object's activity, fragment, webView and downloader fields to start the download.
 */
package rd;

import android.app.Activity;
import android.content.DialogInterface;
import android.text.format.Formatter;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.axmobileapps.boltbrowser.R;

import javax.inject.Inject;

import prefs.SettingsModel;

import files.UrlUtils;

import extensions.ActivityUtils;

import app.cloud.dialog.BrowserDialog;

import di.SettingsComponent;

/**
 * Response to a download listener event
 */
public final class DownloadStartListener implements DownloadListener {

    /**
     * These stay public because DownloadConfirmListener reads all three when the user confirms.
     */
    public Activity activity = null;
    public Fragment fragment = null;
    public WebView webView = null;

    @Inject
    public SettingsModel settingsModel;

    @Inject
    public DownloadHandler downloader;

    public DownloadStartListener(Activity activity, Fragment fragment, WebView webView) {
        // The activity's component must be a SettingsComponent, or this cast throws. Both
        // dependencies are taken from it here rather than through field injection.
        SettingsComponent component = (SettingsComponent) ActivityUtils.getComponent(activity);
        settingsModel = component.settingsModelProvider.get();
        downloader = component.downloadHandlerProvider.get();

        this.activity = activity;
        this.fragment = fragment;
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(final String url, final String userAgent, final String
            contentDisposition, final String mimeType, final long contentLength) {
        // The name is guessed from the URL and MIME type alone. The content disposition only feeds
        // the dialog title.
        final String fileName = UrlUtils.guessFileName(url, null, mimeType);
        final String downloadMessage = UrlUtils.buildTitle(url, contentDisposition, fileName);
        final String fileSizeString;
        // A length of zero or less shows the unknown size string instead of a formatted size.
        if (contentLength > 0L) {
            fileSizeString = Formatter.formatFileSize(activity, contentLength);
        } else {
            fileSizeString = activity.getString(R.string.unknown_size);
        }
        final DialogInterface.OnClickListener onClick = new DownloadConfirmListener(this, url,
                userAgent, contentDisposition, fileName, fileSizeString);
        // A finishing activity gets no dialog and no log line, so the download is dropped.
        if (!activity.isFinishing()) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            final String downloadLabel = activity.getString(R.string.dialog_download, fileSizeString);
            // Both buttons share one listener, which tells them apart by the button id.
            AlertDialog alertDialog = builder.setTitle(downloadMessage)
                    .setMessage(downloadLabel)
                    .setPositiveButton(activity.getResources().getString(R.string.action_download),
                            onClick).setNegativeButton(activity.getResources().getString(
                            R.string.action_cancel), onClick).show();
            BrowserDialog.setupDialog(activity, alertDialog);
            Log.d("DownloadStartListener", "Downloading: " + downloadMessage);
        }
    }

}

/*
 * Constructing the object builds and shows the dialog right away, and the fields keep the shown
 * dialog and its single-line input. The OK handler reads the input only when it is pressed.
 */
package app.dialogs;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.analytics.AnalyticsTracker;

import com.axmobileapps.boltbrowser.R;

import kotlin.jvm.functions.Function1;

/**
 * Asks for a link to download; "Download" passes the typed link (not empty) to the callback.
 */
public final class DownloadLinkDialog {
    public final AlertDialog dialog;
    public final EditText linkView;

    public DownloadLinkDialog(AppCompatActivity activity, AnalyticsTracker analyticsTracker, Function1 onLink) {
        linkView = new EditText(activity);
        linkView.setSingleLine(true);
        linkView.setHint(R.string.download_link_hint);
        dialog = new AlertDialog.Builder(activity)
                .setTitle(R.string.download_link)
                .setView(linkView)
                .setPositiveButton(android.R.string.ok, (dialogInterface, which) -> {
                    // The input is trimmed first, so "  x  " passes "x" and a link of only spaces
                    // is dropped. The dialog closes on either button.
                    String link = linkView.getText().toString().trim();
                    if (!link.isEmpty()) onLink.invoke(link);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}

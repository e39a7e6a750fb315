/*
 * Guards file: URLs with the storage permission and hands the tab to another TabInitializer when
 * the permission is missing.
 */
package initializer;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Opens a file: URL when the app may read storage; otherwise it asks for the permission and opens
 * the fallback page meanwhile.
 */
public final class FileUrlInitializer implements TabInitializer {
    public final String url;
    public final Activity activity;
    public final TabInitializer fallback;

    public FileUrlInitializer(String url, Activity activity, TabInitializer fallback) {
        this.url = url;
        this.activity = activity;
        this.fallback = fallback;
    }

    @Override
    public void initialize(WebView webView) {
        // The permission is checked on each call, so once it has been granted a later tab opens
        // the file directly.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            webView.loadUrl(url);
        } else {
            // The request is asynchronous and uses request code 0, so the fallback loads at once
            // instead of waiting for the answer.
            ActivityCompat.requestPermissions(activity,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 0);
            fallback.initialize(webView);
        }
    }
}

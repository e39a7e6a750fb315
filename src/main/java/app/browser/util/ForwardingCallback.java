/*
 * One listener type whose target object carries the real work: as a sign-in failure listener it
 * shows a toast on a fragment, and as a download probe it requests the URL, works out a MIME type
 * and file name, and hands them on for enqueueing. The probe reads the URL, cookies, user agent,
 * context and file-system service from a DownloadEnqueuer target. It finishes the emitter either
 * directly with a failure, through DownloadEnqueuer.enqueue, or through a confirmation runnable
 * run on the UI thread.
 */
package app.browser.util;

import android.content.Context;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.axmobileapps.boltbrowser.R;
import com.google.android.gms.tasks.OnFailureListener;

import rd.ConfirmDownloadRunnable;
import rd.DownloadEnqueuer;
import files.FileNameUtils;
import files.UrlUtils;

import io.reactivex.SingleEmitter;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Single callback class whose behaviour is selected by {@code type}; {@code target} is the object it works on.
 * The program creates two: type 13, the cloud tab's sign-in failure (onFailure), and type 16, the
 * web download's probe (probeAndEnqueue). The library callbacks that shared the class are gone.
 */
public final class ForwardingCallback implements OnFailureListener {
    public final int type;
    public final Object target;

    public ForwardingCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    /**
     * It must run off the main thread because it performs a blocking HTTP request; the emitter is
     * completed here only on failure, otherwise by the enqueue or confirmation step.
     */
    public final void probeAndEnqueue(SingleEmitter emitter) {
        DownloadEnqueuer downloadEnqueuer = (DownloadEnqueuer) this.target;
        HttpURLConnection httpURLConnection = null;
        String mimeType = null;
        String contentDisposition = null;
        try {
            // The address is read from downloadEnqueuer.url, here and again for naming
            // below.
            URL url = new URL(downloadEnqueuer.url);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            String cookies = downloadEnqueuer.cookies;
            // The User-Agent header is only set when cookies are present; with no cookies the
            // connection's default agent is used.
            if (cookies != null && !cookies.isEmpty()) {
                httpURLConnection.addRequestProperty("Cookie", downloadEnqueuer.cookies);
                httpURLConnection.setRequestProperty("User-Agent", downloadEnqueuer.userAgent);
            }
            httpURLConnection.connect();
            // Any non-200 status leaves mimeType null, so the download ends as FAILURE_ENQUEUE
            // below.
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                mimeType = httpURLConnection.getHeaderField("Content-Type");
                if (mimeType != null) {
                    // drop parameters such as "; charset=..."
                    int separatorIndex = mimeType.indexOf(';');
                    if (separatorIndex != -1) {
                        mimeType = mimeType.substring(0, separatorIndex);
                    }
                }
                contentDisposition = httpURLConnection.getHeaderField("Content-Disposition");
            }
        } catch (IllegalArgumentException | IOException e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        } finally {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
        // The failure is delivered as a success value, so subscribers see an EnqueueResult rather
        // than an error.
        if (mimeType == null) {
            emitter.onSuccess(DownloadEnqueuer.EnqueueResult.FAILURE_ENQUEUE);
            return;
        }
        String finalUrl = null;
        String finalExtension = null;
        // generic content types: try to derive a better one from the file extension
        if (mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("application/octet-stream") || mimeType.equalsIgnoreCase("application/force-download")) {
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(UrlUtils.getExtension(downloadEnqueuer.url));
            if (mimeTypeFromExtension != null) {
                mimeType = mimeTypeFromExtension;
            } else {
                // When the original URL's extension has no mapping, the connection's final URL
                // after redirects is tried; for example, a generic type with a redirect to a URL
                // whose extension is "pdf" becomes "application/pdf".
                URL redirectedUrl = httpURLConnection.getURL();
                if (redirectedUrl != null) {
                    finalUrl = redirectedUrl.toString();
                    finalExtension = UrlUtils.getExtension(finalUrl);
                    if (finalExtension != null && (mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(finalExtension)) != null) {
                        mimeType = mimeTypeFromExtension;
                    }
                }
            }
        }
        // The redirected URL is used for naming only when it produced an extension; otherwise the
        // original URL is used.
        if (finalUrl == null || finalExtension == null) {
            finalUrl = downloadEnqueuer.url;
        }
        String fileName = UrlUtils.guessFileName(finalUrl, contentDisposition, mimeType);
        String fileExtension = UrlUtils.getExtension(fileName);
        String resolvedMimeType;
        // The server type is kept when the name ends in "bin", when the type is not one of the
        // three generic binary types, or when the name's extension has no mapping. Example:
        // "application/octet-stream" with a file named "report.pdf" resolves to "application/pdf".
        if (fileExtension.equals("bin") || !mimeType.equalsIgnoreCase("application/octet-stream")
                && !mimeType.equalsIgnoreCase("application/binary")
                && !mimeType.equalsIgnoreCase("application/force-download")
                || (resolvedMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)) == null) {
            resolvedMimeType = mimeType;
        }
        // The target directory is chosen from the resolved MIME type.
        String destination = FileNameUtils.addNecessarySlashes(downloadEnqueuer.fileSystemService.getDirectoryForPath(resolvedMimeType));
        Context context = downloadEnqueuer.context;
        // With an activity context the user is asked to confirm on the UI thread using the same
        // arguments; any other context enqueues at once without a prompt.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).runOnUiThread(new ConfirmDownloadRunnable(downloadEnqueuer, emitter, destination, fileName, resolvedMimeType));
        } else {
            downloadEnqueuer.enqueue(emitter, destination, fileName, resolvedMimeType);
        }
    }

    /**
     * The target must be a Fragment, or the cast throws ClassCastException.
     */
    @Override
    public final void onFailure(Exception exc) {
        // The cloud tab (CloudFragment) passes itself.
        Fragment fragment = (Fragment) this.target;
        // requireContext() throws IllegalStateException if the fragment is no longer attached.
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sign_in_failed), Toast.LENGTH_LONG).show();
    }

}

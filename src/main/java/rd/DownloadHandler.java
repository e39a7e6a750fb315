/*
 * Builds each download as a Single that runs on the io scheduler and reports on the main
 * scheduler. When a MIME type is known up front, the save dialog opens at once and no Single is
 * made. Otherwise a DownloadEnqueuer is built with the URL's cookies and either probes the server
 * through ForwardingCallback or enqueues a known name directly. Any error in the Single becomes
 * FAILURE_ENQUEUE, so the consumer always gets exactly one result.
 */
package rd;

import android.app.Activity;
import android.webkit.CookieManager;
import android.webkit.URLUtil;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.analytics.AnalyticsTracker;
import app.browser.util.ForwardingCallback;

import dialogs.FileSaveDialog;

import download.FileSystemService;

import files.FileNameUtils;

import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.disposables.Disposable;

/**
 * Starts web downloads: from the browser's confirm dialog, from a typed link, or with a name and
 * type already known. The page's server is probed on the io scheduler, the user names the file,
 * DownloadEnqueuer hands it to DownloadManager, and EnqueueResultConsumer reports on main.
 */
public final class DownloadHandler {
    public final FileSystemService fileSystemService;
    public final AnalyticsTracker analyticsTracker;
    public final Scheduler mainScheduler;
    public final Scheduler ioScheduler;

    public DownloadHandler(FileSystemService fileSystemService, AnalyticsTracker analyticsTracker,
                           Scheduler mainScheduler, Scheduler ioScheduler) {
        this.fileSystemService = fileSystemService;
        this.analyticsTracker = analyticsTracker;
        this.mainScheduler = mainScheduler;
        this.ioScheduler = ioScheduler;
    }

    /**
     * The browser's confirm dialog: referer is the page shown. The guessed fileName only titled
     * the dialog; the probe names the file from the server's answer.
     */
    public final Disposable downloadWithReferer(Activity activity, Fragment fragment, String url,
                                                String userAgent, String contentDisposition,
                                                String fileName, String referer) {
        // Passing null as mimeType forces the probing branch of startDownload; fileName is not
        // passed on.
        return startDownload(activity, fragment, url, userAgent, contentDisposition, null, referer);
    }

    /**
     * With no MIME type, probes url (with the page's cookies and userAgent) for its type and name,
     * then asks for the file name and enqueues. With a MIME type, asks for the name at once.
     */
    public final Disposable startDownload(Activity activity, Fragment fragment, String url,
                                          String userAgent, String contentDisposition,
                                          String mimeType, String referer) {
        if (mimeType != null) {
            // addNecessarySlashes is applied to the folder for this MIME type, so the guessed file
            // name can be concatenated to it directly.
            String folder = FileNameUtils.addNecessarySlashes(fileSystemService.getDirectoryForPath(mimeType));
            new FileSaveDialog((AppCompatActivity) activity, fileSystemService,
                    folder + URLUtil.guessFileName(url, contentDisposition, mimeType),
                    new UiEnqueueCallback(this, activity, url, userAgent, contentDisposition, mimeType, fragment));
            // Returns null on this path because UiEnqueueCallback does the enqueue from the
            // dialog, so the caller has no subscription to dispose.
            return null;
        }
        // The referer here is the given page, whereas handleDownload uses the download URL itself
        // as the referer.
        DownloadEnqueuer enqueuer = new DownloadEnqueuer(fileSystemService, analyticsTracker, activity,
                url, cookiesFor(url), userAgent, referer);
        // Single.create defers the probe until subscription, so the network work runs on
        // ioScheduler.
        return subscribe(Single.create(emitter -> new ForwardingCallback(enqueuer, 16).probeAndEnqueue(emitter)),
                activity, fragment);
    }

    /** Enqueues fileName in the folder for mimeType, with no probe (the name and type are known). */
    public final Disposable handleDownload(Activity activity, Fragment fragment, String url,
                                           String userAgent, String fileName,
                                           String contentDisposition, String mimeType) {
        DownloadEnqueuer enqueuer = new DownloadEnqueuer(fileSystemService, analyticsTracker, activity,
                url, cookiesFor(url), userAgent, url);
        String folder = FileNameUtils.addNecessarySlashes(fileSystemService.getDirectoryForPath(mimeType));
        return subscribe(Single.create(emitter -> enqueuer.enqueue(emitter, folder, fileName, mimeType)),
                activity, fragment);
    }

    private Disposable subscribe(Single<Object> result, Activity activity, Fragment fragment) {
        // subscribeOn moves the create block to io, and onErrorReturnItem turns any error in the
        // probe or enqueue into FAILURE_ENQUEUE, so EnqueueResultConsumer only ever sees results.
        // observeOn then delivers that result on the main scheduler for the UI.
        return result.subscribeOn(ioScheduler)
                .onErrorReturnItem(DownloadEnqueuer.EnqueueResult.FAILURE_ENQUEUE)
                .observeOn(mainScheduler)
                .subscribe(new EnqueueResultConsumer(this, activity, fragment));
    }

    /**
     * Any RuntimeException from the cookie store gives null, so the download goes ahead without
     * cookies instead of failing.
     */
    private static String cookiesFor(String url) {
        try {
            return CookieManager.getInstance().getCookie(url);
        } catch (RuntimeException e) {
            return null;
        }
    }
}

package app.browser.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.axmobileapps.boltbrowser.R;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.material.bottomsheet.BottomSheetDragHandleView;
import com.google.android.play.core.review.ReviewInfo;
import com.brinevo.android.mymedia.CloudFragment;
import com.brinevo.android.mymedia.settings.BookmarkPreferencesFragment;

import app.browser.MappingFunction;
import app.browser.ResultMapper;
import rd.ConfirmDownloadRunnable;
import rd.DownloadEnqueuer;
import files.FileNameUtils;
import files.UrlUtils;
import progress.DownloadProgress;
import progress.ProgressReporter;
import rating.InAppReviewFlow;
import review.ReviewCompleteListener;
import state.StateHolder;

import io.reactivex.SingleEmitter;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Objects;

/**
 * Single callback class whose behaviour is selected by {@code type}; {@code target} is the object it works on.
 */
public final class ForwardingCallback implements n.a_2, s6.a_2.a_3, y6.f_2.a_2, t0.j_2, t0.d_2, db.a_2, Continuation,
        OnFailureListener, ProgressReporter, SwipeRefreshLayout.f_2, androidx.activity.result.a_2, OnCompleteListener,
        ck.p_2.c_2 {
    /**
     * Each method casts target to the class it expects, so target must match the chosen type, or
     * the call throws ClassCastException.
     */
    public final int type;
    public final Object target;

    public ForwardingCallback(Object target, int type) {
        this.type = type;
        this.target = target;
    }

    @Override
    public final Object apply_2(Object argument) {
        // Type 1 treats target as SQL text; every other type takes the default branch and needs an
        // r1.n_2 target.
        switch (this.type) {
            case 1:
                String sql = (String) this.target;
                ((v1.a_2) argument).o(sql);
                return null;
            default:
                r1.n_2 database = (r1.n_2) this.target;
                database.a();
                v1.a_2 writableDatabase = database.c.J();
                database.d.c(writableDatabase);
                if (writableDatabase.g0()) {
                    writableDatabase.F();
                } else {
                    writableDatabase.e();
                }
                return null;
        }
    }

    public final void b(y6.f_2 buffer) {
        switch (this.type) {
            case 6:
                y6.g_2 decoder = (d8.b_2) this.target;
                d8.h_2 outputBuffer = (d8.h_2) buffer;
                // notify() needs the monitor of decoder.b, and holding it around the store keeps
                // slot and counter h consistent for the woken thread.
                synchronized (decoder.b) {
                    outputBuffer.a = 0;
                    outputBuffer.c = null;
                    // Stores into slot h, then increments h; returning more buffers than f has
                    // slots throws ArrayIndexOutOfBoundsException.
                    decoder.f[decoder.h++] = outputBuffer;
                    // A waiting thread is woken only while decoder.c still holds entries.
                    if (!decoder.c.isEmpty() && decoder.h > 0) {
                        decoder.b.notify();
                    }
                }
                return;
            default:
                e8.c_2 pool = (e8.c_2) this.target;
                e8.c_2.b_2 pooledBuffer = (e8.c_2.b_2) buffer;
                // Cleared before re-entering pool.b, matching the reset in the type 6 branch.
                pooledBuffer.a = 0;
                pooledBuffer.c = null;
                pool.b.add(pooledBuffer);
                return;
        }
    }

    @Override
    public final void c(Object obj) {
        try {
            BookmarkPreferencesFragment fragment = (BookmarkPreferencesFragment) this.target;
            ActivityResult result = (ActivityResult) obj;
            // -1 is Activity.RESULT_OK; a cancelled or failed pick returns without touching the
            // current import.
            if (result.a != -1) {
                return;
            }
            Intent intent = result.b;
            Uri data = intent != null ? intent.getData() : null;
            if (data == null) {
                return;
            }
            Context context = fragment.getContext();
            ContentResolver contentResolver;
            // Both lookups give null once the fragment is detached. openInputStream can throw the
            // checked FileNotFoundException, which the catch passes on unwrapped.
            InputStream inputStream = (context == null || (contentResolver = context.getContentResolver()) == null) ? null : contentResolver.openInputStream(data);
            Context context2 = fragment.getContext();
            ContentResolver contentResolver2;
            String type = (context2 == null || (contentResolver2 = context2.getContentResolver()) == null) ? null : contentResolver2.getType(data);
            vh.e_2 importDisposable = fragment.importDisposable;
            if (importDisposable != null) {
                sh.b_2.a(importDisposable);
            }
            mh.m_2 streamSingle = mh.m_2.f(inputStream);
            BookmarkPreferencesFragment.ReadImportStream readImportStream = new BookmarkPreferencesFragment.ReadImportStream(type, fragment);
            ResultMapper resultMapper = new ResultMapper(13, readImportStream);
            bi.k_2 readOperator = streamSingle.g(resultMapper);
            BookmarkPreferencesFragment.ImportBookmarks importBookmarks = new BookmarkPreferencesFragment.ImportBookmarks(fragment);
            MappingFunction mappingFunction = new MappingFunction(13, importBookmarks);
            mh.m_2 importSingle = new bi.g_2<>(readOperator, mappingFunction);
            mh.m_2 scheduledSingle = importSingle.l(fragment.databaseScheduler).h(fragment.mainScheduler);
            BookmarkPreferencesFragment.OnImportError onImportError = new BookmarkPreferencesFragment.OnImportError(fragment);
            BookmarkPreferencesFragment.OnImportSuccess onImportSuccess = new BookmarkPreferencesFragment.OnImportSuccess(fragment);
            // The handle is kept so the next pick can hand it to sh.b_2.a before a new import
            // starts.
            fragment.importDisposable = ji.a_2.a(scheduledSingle, onImportError, onImportSuccess);
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onProgress(DownloadProgress downloadProgress) {
        fj.p_2 callback = (fj.p_2) this.target;
        long downloaded = downloadProgress.downloadedBytes;
        long total = downloadProgress.totalBytes;
        // Avoids dividing by zero when the total is unknown. Example: 250 of 1000 bytes gives
        // ratio 0.25, and 250 / 0.25 passes 1000 back as the total.
        double ratio = total == 0 ? 0.0d : (double) downloaded / total;
        // With nothing downloaded or no known total, 0 is passed in place of the total.
        callback.m(downloaded, ratio > 0.0d ? (long) (downloaded / ratio) : 0L);
    }

    @Override
    public final Object execute() {
        switch (this.type) {
            case 3:
                return ((r6.d_2) this.target).g();
            case 4:
                ((q6.k_2) this.target).i.b();
                return null;
            default:
                q6.m_2 initializer = (q6.m_2) this.target;
                // Every type other than 3 and 4 lands here; each context from b.x() is passed on
                // with the fixed value 1.
                for (j6.m_2 transportContext : initializer.b.x()) {
                    initializer.c.b(transportContext, 1);
                }
                return null;
        }
    }

    @Override
    public final Object then(Task task) {
        switch (this.type) {
            case 11:
                // The returned Boolean reports only the task's success; a failed delete does not
                // change it.
                if (task.isSuccessful()) {
                    fb.z_2 report = (fb.z_2) task.getResult();
                    report.c();
                    Log.isLoggable("FirebaseCrashlytics", 3);
                    File reportFile = report.b();
                    boolean deleted = reportFile.delete();
                    reportFile.getPath();
                    if (deleted) {
                        Log.isLoggable("FirebaseCrashlytics", 3);
                    }
                } else {
                    task.getException();
                }
                return Boolean.valueOf(task.isSuccessful());
            default:
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.target;
                if (task.isSuccessful()) {
                    // The trySet calls leave an already completed source as it is instead of
                    // throwing IllegalStateException.
                    taskCompletionSource.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    // A failed task without an exception throws NullPointerException here rather
                    // than completing the source with null.
                    Objects.requireNonNull(exception);
                    taskCompletionSource.trySetException(exception);
                }
                return null;
        }
    }

    @Override
    public final boolean a(View view) {
        BottomSheetDragHandleView bottomSheetDragHandleView = (BottomSheetDragHandleView) this.target;
        return bottomSheetDragHandleView.c();
    }

    @Override
    public final void e(Bundle bundle) {
        ((StateHolder) this.target).delegate.e(bundle);
    }

    /**
     * Emits FAILURE_ENQUEUE when the connection fails, the status is not 200, or no Content-Type
     * comes back; otherwise resolves name, type and destination before enqueueing.
     */
    public final void f(SingleEmitter emitter) {
        DownloadEnqueuer downloadEnqueuer = (DownloadEnqueuer) this.target;
        HttpURLConnection httpURLConnection = null;
        String mimeType = null;
        String contentDisposition = null;
        try {
            // The address is read from downloadEnqueuer.userAgent, here and again for naming
            // below.
            URL url = new URL(downloadEnqueuer.userAgent);
            httpURLConnection = (HttpURLConnection) url.openConnection();
            String cookies = downloadEnqueuer.cookies;
            // Request headers are added only when cookies is non-empty.
            if (cookies != null && !cookies.isEmpty()) {
                httpURLConnection.addRequestProperty("Cookie", downloadEnqueuer.cookies);
                httpURLConnection.setRequestProperty("User-Agent", downloadEnqueuer.contentDisposition);
            }
            httpURLConnection.connect();
            // Headers are read only on 200; any other status leaves mimeType null.
            if (httpURLConnection.getResponseCode() == 200) {
                mimeType = httpURLConnection.getHeaderField("Content-Type");
                if (mimeType != null) {
                    // drop parameters such as "; charset=..."
                    int separatorIndex = mimeType.indexOf(59);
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
        if (mimeType == null) {
            emitter.onSuccess(DownloadEnqueuer.EnqueueResult.FAILURE_ENQUEUE);
            return;
        }
        String finalUrl = null;
        String finalExtension = null;
        // generic content types: try to derive a better one from the file extension
        if (mimeType.equalsIgnoreCase("text/plain") || mimeType.equalsIgnoreCase("application/octet-stream") || mimeType.equalsIgnoreCase("application/force-download")) {
            String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(UrlUtils.getExtension(downloadEnqueuer.userAgent));
            if (mimeTypeFromExtension != null) {
                mimeType = mimeTypeFromExtension;
            } else {
                // mimeType is non-null only after a 200, so httpURLConnection is set here even
                // though it was disconnected.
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
        // The redirected address is used for naming only when it yielded an extension; otherwise
        // the requested address is.
        if (finalUrl == null || finalExtension == null) {
            finalUrl = downloadEnqueuer.userAgent;
        }
        String fileName = UrlUtils.guessFileName(finalUrl, contentDisposition, mimeType);
        String fileExtension = UrlUtils.getExtension(fileName);
        String resolvedMimeType;
        // && binds tighter than ||. The header type is replaced only when it is octet-stream,
        // binary or force-download, the name's extension is not "bin", and that extension maps to
        // a type. Example: octet-stream with "a.pdf" becomes application/pdf; with "a.bin" it
        // stays.
        if (fileExtension.equals("bin") || !mimeType.equalsIgnoreCase("application/octet-stream")
                && !mimeType.equalsIgnoreCase("application/binary")
                && !mimeType.equalsIgnoreCase("application/force-download")
                || (resolvedMimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtension)) == null) {
            resolvedMimeType = mimeType;
        }
        String destination = FileNameUtils.addNecessarySlashes(downloadEnqueuer.database.getDirectoryForPath(resolvedMimeType));
        Context context = downloadEnqueuer.context;
        // An AppCompatActivity context goes through ConfirmDownloadRunnable on its UI thread; any
        // other context enqueues at once on the calling thread.
        if (context instanceof AppCompatActivity) {
            ((AppCompatActivity) context).runOnUiThread(new ConfirmDownloadRunnable(downloadEnqueuer, emitter, destination, fileName, resolvedMimeType));
        } else {
            downloadEnqueuer.enqueue(emitter, destination, fileName, resolvedMimeType);
        }
    }

    @Override
    public final void onComplete(Task task) {
        InAppReviewFlow inAppReviewFlow = (InAppReviewFlow) this.target;
        if (!task.isSuccessful()) {
            inAppReviewFlow.onReviewFailed("The initial request  wasn't successful.");
            return;
        }
        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
        if (reviewInfo == null) {
            inAppReviewFlow.onReviewFailed("The result of the initial request is null.");
            return;
        }
        com.google.android.play.core.review.b_2 reviewManager = inAppReviewFlow.reviewManager;
        if (reviewManager != null) {
            Task launchTask = reviewManager.a(inAppReviewFlow.activity, reviewInfo);
            if (launchTask != null) {
                launchTask.addOnCompleteListener(new ReviewCompleteListener(inAppReviewFlow, 25));
                return;
            }
        }
        // Reached when either reviewManager or its launch task is null; both cases report the same
        // message.
        inAppReviewFlow.onReviewFailed("reviewManager is null. Did you call useGoogleInAppReview()?");
    }

    @Override
    public final void onFailure(Exception exc) {
        CloudFragment fragment = (CloudFragment) this.target;
        // requireContext() throws IllegalStateException if the fragment is no longer attached; 1
        // is Toast.LENGTH_LONG.
        Toast.makeText(fragment.requireContext(), fragment.getString(R.string.sign_in_failed), 1).show();
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the throwable propagates unwrapped. The
        // RuntimeException return type only lets callers write throw; the method never returns.
        throw (T) thrown;
    }
}

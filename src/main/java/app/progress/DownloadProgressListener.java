/*
 * Adapts the Dropbox IOUtil progress listener to a Kotlin two-argument callback. Each onProgress
 * call passes the running byte count together with the fixed total given at construction, so the
 * callback can work out a fraction itself.
 */
package app.progress;

import com.dropbox.core.util.IOUtil;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

/**
 * Forwards Dropbox download progress (bytes written so far) to a (downloaded, total) callback,
 * with the file size known from the download's metadata.
 */
public final class DownloadProgressListener implements IOUtil.ProgressListener {
    public final Function2<Long, Long, Unit> callback;
    public final long total;

    public DownloadProgressListener(Function2<Long, Long, Unit> callback, long total) {
        this.callback = callback;
        this.total = total;
    }

    @Override
    public void onProgress(long bytesWritten) {
        callback.invoke(bytesWritten, total);
    }
}

/*
 * Helpers for web downloads: a blank-string check and stopping the registered monitor thread of a
 * media id.
 */
package util;

/** Small rules of the web downloads: empty ids and monitor threads. */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    public static boolean isEmpty(String value) {
        // A string of only whitespace counts as empty, so " " is never looked up.
        return value == null || value.trim().isEmpty();
    }

    /** Interrupts and unregisters the monitor thread of this media id, if one runs. */
    public static synchronized void release(String mediaId) {
        if (isEmpty(mediaId)) {
            return;
        }
        // The method is synchronized, so two releases cannot interleave their index lookups and
        // removals.
        int index = DownloadRegistry.mediaIds.indexOf(mediaId);
        if (index < 0) {
            return;
        }
        DownloadRegistry.mediaIds.remove(index);
        Thread thread = DownloadRegistry.threads.remove(index);
        // A monitor that releases itself is not interrupted, which would otherwise set its own
        // interrupt flag.
        if (thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }
}

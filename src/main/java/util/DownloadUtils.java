package util;

/** Small rules of the web downloads: empty ids, monitor threads and the remaining-time estimate. */
public final class DownloadUtils {

    private DownloadUtils() {
    }

    public static boolean isEmpty(String value) {
        return value == null || value.trim().isEmpty();
    }

    /** Interrupts and unregisters the monitor thread of this media id, if one runs. */
    public static synchronized void release(String mediaId) {
        if (isEmpty(mediaId)) {
            return;
        }
        int index = DownloadRegistry.mediaIds.indexOf(mediaId);
        if (index < 0) {
            return;
        }
        DownloadRegistry.mediaIds.remove(index);
        Thread thread = DownloadRegistry.threads.remove(index);
        if (thread != Thread.currentThread()) {
            thread.interrupt();
        }
    }

    /** Seconds left at this speed (bytes per second), or -1 when the size or speed is not known. */
    public static long estimateRemaining(long bytesSoFar, long totalSize, float speed) {
        if (totalSize <= 0 || speed <= 0f || bytesSoFar < 0) {
            return -1L;
        }
        return (long) Math.ceil(Math.max(0L, totalSize - bytesSoFar) / (double) speed);
    }
}

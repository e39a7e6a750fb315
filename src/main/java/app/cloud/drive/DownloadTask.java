/*
 * Mutable state of one download: name and path, bytes so far, a total set once, the last notice
 * time and the start time.
 */
package app.cloud.drive;

public final class DownloadTask {
    public long bytesDownloaded;
    public Long lastProgressAt;
    public DownloadListener listener;
    public final String fileName;
    public final String path;
    public long startTime;

    public Long totalBytes;

    /**
     * Average download speed in bytes per second since the task was created.
     */
    public final float getSpeed() {
        if (bytesDownloaded == 0 || System.currentTimeMillis() - startTime == 0L) return 0f;
        // Bytes divided by elapsed seconds: 5,000,000 bytes after 2,500 ms gives 2,000,000 bytes
        // per second.
        return (float) bytesDownloaded / ((System.currentTimeMillis() - startTime) / 1000f);
    }

    public DownloadTask(String fileName, String path) {
        this.fileName = fileName;
        this.path = path;
        this.startTime = System.currentTimeMillis();
    }
}

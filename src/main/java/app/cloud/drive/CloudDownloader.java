/*
 * Keeps the shared list of in-flight DownloadTask objects beside the Dropbox and Google providers,
 * and finds a task by its path. The progress and completion callbacks in this package lock on the
 * CloudDownloader instance before they call findTask or change tasks, because the list is a plain
 * ArrayList.
 */
package app.cloud.drive;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

import javax.inject.Inject;
import javax.inject.Singleton;

@Singleton
public final class CloudDownloader {
    public DropboxCloudProvider dropboxProvider;
    public GoogleCloudProvider googleProvider;
    public ArrayList<DownloadTask> tasks;

    /**
     * Finds a download task with given path and return the first occurrence
     *
     * @param path which is used to identify a download
     * @return {@link DownloadTask} with given path
     */
    public static final DownloadTask findTask(CloudDownloader downloader, String path) {
        // Scans in list order and returns the first task whose path equals the argument;
        // Objects.equals also lets a null path match a task with a null path. If nothing matches,
        // it throws NoSuchElementException rather than returning null.
        Iterator iterator = downloader.tasks.iterator();
        DownloadTask task;
        do {
            if (!iterator.hasNext()) {
                throw new NoSuchElementException("Collection contains no element matching the predicate.");
            }

            task = (DownloadTask) iterator.next();
        } while (!java.util.Objects.equals(task.path, path));

        return task;
    }

    @Inject
    public CloudDownloader(DropboxCloudProvider dropboxCloudProvider, GoogleCloudProvider googleCloudProvider) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(dropboxCloudProvider, "dropboxCloudProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(googleCloudProvider, "googleCloudProvider");
        this.dropboxProvider = dropboxCloudProvider;
        this.googleProvider = googleCloudProvider;
        tasks = new ArrayList<>();
    }
}

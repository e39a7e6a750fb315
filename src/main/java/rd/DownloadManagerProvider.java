/*
 * Builds a DownloadHandler on demand from four injected providers: the file system service, the
 * analytics tracker, and the main and I/O schedulers.
 */
package rd;

import javax.inject.Provider;

import download.FileSystemService;

import io.reactivex.Scheduler;

import app.analytics.AnalyticsTracker;

public final class DownloadManagerProvider implements Provider {
    public final Provider<FileSystemService> fileSystemServiceProvider;
    public final Provider<AnalyticsTracker> analyticsTrackerProvider;
    public final Provider<Scheduler> mainSchedulerProvider;
    public final Provider<Scheduler> ioSchedulerProvider;

    /**
     * The raw Provider parameters are stored in typed fields. Each one must yield the type its
     * field names, or get throws a ClassCastException when it reads that value.
     */
    public DownloadManagerProvider(Provider fileSystemServiceProvider,
                                   Provider analyticsTrackerProvider,
                                   Provider mainSchedulerProvider,
                                   Provider ioSchedulerProvider) {
        this.fileSystemServiceProvider = fileSystemServiceProvider;
        this.analyticsTrackerProvider = analyticsTrackerProvider;
        this.mainSchedulerProvider = mainSchedulerProvider;
        this.ioSchedulerProvider = ioSchedulerProvider;
    }

    @Override
    public final Object get() {
        // Each call asks every provider afresh and returns a new DownloadHandler. Whether the
        // dependencies are shared depends on what the providers return. The arguments must stay in
        // the DownloadHandler constructor's order.
        FileSystemService fileSystemService = fileSystemServiceProvider.get();
        AnalyticsTracker analyticsTracker = analyticsTrackerProvider.get();
        Scheduler mainScheduler = mainSchedulerProvider.get();
        Scheduler ioScheduler = ioSchedulerProvider.get();
        return new DownloadHandler(fileSystemService, analyticsTracker, mainScheduler, ioScheduler);
    }

}

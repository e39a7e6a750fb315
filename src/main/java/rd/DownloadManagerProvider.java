package rd;

import javax.inject.Provider;

import download.FileSystemService;

import mh.RxScheduler;

import re.AnalyticsTrackerProvider;

import app.analytics.AnalyticsTracker;

/**
 * Each get() builds a fresh DownloadHandler from the current provider values. Nothing is cached
 * between calls.
 */
public final class DownloadManagerProvider implements Provider {
    public final Provider<FileSystemService> requestFactoryProvider;
    public final Provider<AnalyticsTracker> storageProvider;
    public final Provider<RxScheduler> mainExecutorProvider;
    public final Provider<RxScheduler> ioExecutorProvider;

    public DownloadManagerProvider(Provider requestFactoryProvider,
                                   AnalyticsTrackerProvider storageProvider,
                                   Provider mainExecutorProvider,
                                   Provider ioExecutorProvider) {
        this.requestFactoryProvider = requestFactoryProvider;
        this.storageProvider = storageProvider;
        this.mainExecutorProvider = mainExecutorProvider;
        this.ioExecutorProvider = ioExecutorProvider;
    }

    @Override
    public final Object get() {
        FileSystemService db = requestFactoryProvider.get();
        AnalyticsTracker settings = storageProvider.get();
        RxScheduler ex1 = mainExecutorProvider.get();
        RxScheduler ex2 = ioExecutorProvider.get();
        // Both schedulers share one type, so swapping the main and io arguments still compiles.
        // Keep this order.
        return new DownloadHandler(db, settings, ex1, ex2);
    }

}

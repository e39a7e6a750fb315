package rd;

import javax.inject.Provider;

import download.FileSystemService;

import io.reactivex.Scheduler;

import app.analytics.AnalyticsTracker;

/**
 * Each get() builds a fresh DownloadHandler from the current provider values. Nothing is cached
 * between calls.
 */
public final class DownloadManagerProvider implements Provider {
    public final Provider<FileSystemService> requestFactoryProvider;
    public final Provider<AnalyticsTracker> storageProvider;
    public final Provider<Scheduler> mainExecutorProvider;
    public final Provider<Scheduler> ioExecutorProvider;

    public DownloadManagerProvider(Provider requestFactoryProvider,
                                   Provider storageProvider,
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
        Scheduler ex1 = mainExecutorProvider.get();
        Scheduler ex2 = ioExecutorProvider.get();
        // Both schedulers share one type, so swapping the main and io arguments still compiles.
        // Keep this order.
        return new DownloadHandler(db, settings, ex1, ex2);
    }

}

/*
 * Dependency-injection provider that builds a new BookmarkPresenter on each get call from eight
 * injected providers.
 */
package app.cloud.dialog;

import android.content.ClipboardManager;

import app.analytics.AnalyticsTracker;
import rd.DownloadHandler;
import injection.DataSource;
import modules.ClipboardProvider;
import repository.BookmarkRepository;
import settings.SettingsModel;

import javax.inject.Provider;

public final class PresenterProvider implements Provider {
    public final Provider<SettingsModel> settingsProvider;
    public final Provider<DownloadHandler> storageProvider;
    public final Provider<mh.l_2> mainSchedulerProvider;
    public final Provider<AnalyticsTracker> analyticsProvider;
    public final Provider<BookmarkRepository> repositoryProvider;
    public final Provider<DataSource> fileServiceProvider;
    public final Provider<mh.l_2> schedulerProvider;
    public final Provider<ClipboardManager> clipboardProvider;

    /**
     * Parameters arrive in a different order from the field declarations: repository, file
     * service, settings, storage, analytics, clipboard, scheduler, main scheduler. get passes them
     * on in this same order, so swapping two arguments here changes what the presenter receives.
     */
    public PresenterProvider(Provider provider, Provider provider2, Provider provider3, Provider provider4, Provider provider5, ClipboardProvider provider6, Provider provider7, Provider provider8) {
        this.repositoryProvider = provider;
        this.fileServiceProvider = provider2;
        this.settingsProvider = provider3;
        this.storageProvider = provider4;
        this.analyticsProvider = provider5;
        this.clipboardProvider = provider6;
        this.schedulerProvider = provider7;
        this.mainSchedulerProvider = provider8;
    }

    @Override
    public final Object get() {
        // Every call asks each of the eight providers for a value and builds a fresh presenter.
        // Whether the dependencies themselves are shared depends on those providers.
        return new BookmarkPresenter(repositoryProvider.get(), fileServiceProvider.get(), settingsProvider.get(), storageProvider.get(), analyticsProvider.get(), clipboardProvider.get(), schedulerProvider.get(), mainSchedulerProvider.get());
    }
}

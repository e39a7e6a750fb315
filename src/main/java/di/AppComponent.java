/*
 * Holds every shared object as a public field, null until a subclass constructor assigns it, plus
 * a few accessors that read those fields. A provider hands out whatever its lambda returns, so
 * whether an object is shared or new on each call is decided where the field is assigned. The
 * accessors that build objects, getPreferenceStore and getArchiveExtractor, make a new one on
 * every call.
 */
package di;

import android.content.Context;

import javax.inject.Provider;

/**
 * The app's object graph, wired by hand (no Dagger code generation). Callers cast the one
 * component to AppComponent, PreferencesComponent, SettingsComponent or AppComponentImpl, so all
 * members live here and AppComponentImpl assigns them.
 */
public abstract class AppComponent {

    // app-wide
    public Provider<Context> contextProvider;
    public Provider<app.analytics.AnalyticsTracker> analyticsProvider;
    public Provider<suggestions.SuggestionsRepository> fetchSuggestionsRepositoryProvider;
    public rating.RatingPromptController ratingPromptController;

    /**
     * Goes through the provider on every call rather than caching the result.
     */
    public app.analytics.AnalyticsTracker analyticsService() {
        return analyticsProvider.get();
    }

    /**
     * Returns the same controller field, seen through the RatingPrompter type.
     */
    public rating.RatingPrompter rateService() {
        return ratingPromptController;
    }

    /**
     * Builds a fresh PreferenceStore on each call from the provider's context.
     */
    public app.compat.PreferenceStore getPreferenceStore() {
        return new app.compat.PreferenceStore(contextProvider.get());
    }

    // settings
    /** Where the settings screens run their database work, and where they report back. */
    public io.reactivex.Scheduler databaseScheduler;
    /**
     * Both schedulers are plain fields, so callers read them directly instead of through a
     * provider.
     */
    public io.reactivex.Scheduler mainScheduler;


    // cloud
    public Provider<app.cloud.drive.DropboxCloudProvider> dropboxCloudProvider;
    public Provider<app.cloud.drive.GoogleCloudProvider> googleCloudProvider;
    public Provider<app.cloud.drive.CloudDownloader> cloudDownloaderProvider;



    // files
    public Provider<download.FileSystemService> fileSystemServiceProvider;
    public Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
    public download.MediaSaver mediaSaver;

    public download.MediaSaver getMediaSaver() {
        return mediaSaver;
    }

    /**
     * Wraps whichever file system service the caller passes in, not the one from
     * fileSystemServiceProvider.
     */
    public download.ArchiveExtractor getArchiveExtractor(download.FileSystemService fileSystemService) {
        return new download.ZipArchiveExtractor(fileSystemService);
    }


    // browser
    public Provider<prefs.SettingsModel> settingsModelProvider;
    public Provider<history.HistoryDatabase> historyDatabaseProvider;
    public Provider<webpermission.ResourceCache> resourceCacheProvider;


    // bookmarks
    public bookmarks.BookmarkRepository bookmarkRepository;
    public browser.FaviconModel faviconModel;


    // ad blocking
    public adblock.AdBlockDao adBlockDao;
    public hosts.HostsDataSource hostsDataSource;
    public adblock.AbpListUpdater abpListUpdater;
    public adblock.AdBlocker adBlocker;


    // web downloads
    public Provider<rd.DownloadHandler> downloadHandlerProvider;


    // device music
    public Provider<services.AdsSetupService> adsSetupServiceProvider;
}

package di;

import android.content.Context;

import javax.inject.Provider;

/**
 * The app's object graph, wired by hand (no Dagger code generation). Callers cast the one
 * component to AppComponent, PreferencesComponent, SettingsComponent or AppComponentImpl, so all
 * members live here and AppComponentImpl assigns them.
 */
public abstract class AppComponent {

    // issue 2: start
    public Provider<Context> contextProvider;
    public Provider<app.analytics.AnalyticsTracker> analyticsProvider;
    public Provider<suggestions.SuggestionsRepository> fetchSuggestionsRepositoryProvider;
    public rating.RatingPromptController ratingPromptController;

    public app.analytics.AnalyticsTracker analyticsService() {
        return analyticsProvider.get();
    }

    public rating.RatingPrompter rateService() {
        return ratingPromptController;
    }

    public app.compat.PreferenceStore getPreferenceStore() {
        return new app.compat.PreferenceStore(contextProvider.get());
    }

    // issue 3: settings
    /** Where the settings screens run their database work, and where they report back. */
    public io.reactivex.Scheduler databaseScheduler;
    public io.reactivex.Scheduler mainScheduler;


    // issue 4: cloud
    public Provider<app.cloud.drive.DropboxCloudProvider> dropboxCloudProvider;
    public Provider<app.cloud.drive.GoogleCloudProvider> googleCloudProvider;
    public Provider<app.cloud.drive.CloudDownloader> cloudDownloaderProvider;



    // issue 5: files
    public Provider<download.FileSystemService> fileSystemServiceProvider;
    public Provider<org.greenrobot.eventbus.EventBus> eventBusProvider;
    public download.MediaSaver mediaSaver;

    public download.MediaSaver getMediaSaver() {
        return mediaSaver;
    }

    public download.ArchiveExtractor getArchiveExtractor(download.FileSystemService fileSystemService) {
        return new download.ZipArchiveExtractor(fileSystemService);
    }


    // issue 6: music and video


    // issue 7: browser
    public Provider<prefs.SettingsModel> settingsModelProvider;
    public Provider<history.HistoryDatabase> historyDatabaseProvider;
    public Provider<webpermission.ResourceCache> resourceCacheProvider;


    // issue 8: bookmarks
    public bookmarks.BookmarkRepository bookmarkRepository;
    public browser.FaviconModel faviconModel;


    // issue 9: ad blocking
    public adblock.AdBlockDao adBlockDao;
    public hosts.HostsDataSource hostsDataSource;
    public adblock.AbpListUpdater abpListUpdater;
    public adblock.AdBlocker adBlocker;


    // issue 10: web downloads
    public Provider<rd.DownloadHandler> downloadHandlerProvider;


    // issue 11: device music
    public Provider<services.AdsSetupService> adsSetupServiceProvider;
}

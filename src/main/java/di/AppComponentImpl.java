/*
 * Assigns every field of AppComponent in one constructor, grouped the same way as the fields. Most
 * objects are built once here and captured by a provider lambda that returns that one instance on
 * each get(). The suggestions repository, the download handler and the ads setup service are
 * instead produced at get() time, and the event bus is fetched at get() time. Assignment order
 * matters where later objects take earlier fields: the download handler takes
 * fileSystemServiceProvider and analyticsProvider.
 */
package di;

import android.app.Application;
import android.content.Context;

/** Builds every member of the component by hand, once, from the application. */
public class AppComponentImpl extends SettingsComponent {

    public AppComponentImpl(Application application) {
        Context context = application;
        // app-wide
        contextProvider = () -> context;
        // A single analytics tracker, shared by analyticsProvider and the rating prompt
        // controller.
        app.analytics.AnalyticsTracker analytics = new app.analytics.AnalyticsLogger(new analytics.FirebaseEventLogger());
        analyticsProvider = () -> analytics;
        ratingPromptController = new rating.RatingPromptController(analytics);
        // Built on first use, so the suggestions server setting is read when the app first needs it.
        fetchSuggestionsRepositoryProvider = new javax.inject.Provider<suggestions.SuggestionsRepository>() {
            private suggestions.SuggestionsRepository repository;

            // get() is synchronized so two threads calling it at the same moment cannot build two
            // repositories.
            @Override
            public synchronized suggestions.SuggestionsRepository get() {
                if (repository == null) {
                    repository = new suggestions.SuggestionsRepository(context, new suggestions.FetchSuggestionsService(
                            new app.compat.PreferenceStore(context).getSuggestionsBaseUrl()));
                }
                return repository;
            }
        };

        // settings
        databaseScheduler = io.reactivex.schedulers.Schedulers.single();
        // databaseScheduler is RxJava's single shared thread, so database work from the settings
        // screens runs one task at a time, in order.
        mainScheduler = io.reactivex.android.schedulers.AndroidSchedulers.mainThread();


        // cloud
        app.cloud.drive.DropboxCloudProvider dropbox = new app.cloud.drive.DropboxCloudProvider(context);
        app.cloud.drive.GoogleCloudProvider google = new app.cloud.drive.GoogleCloudProvider(context);
        // The downloader takes the very instances that the two cloud providers return.
        app.cloud.drive.CloudDownloader cloudDownloader = new app.cloud.drive.CloudDownloader(dropbox, google);
        dropboxCloudProvider = () -> dropbox;
        googleCloudProvider = () -> google;
        cloudDownloaderProvider = () -> cloudDownloader;



        // files
        download.FileSystemService fileSystemService = new download.AppFileSystem(application);
        fileSystemServiceProvider = () -> fileSystemService;
        // A method reference, so each get() asks EventBus for its default instance.
        eventBusProvider = org.greenrobot.eventbus.EventBus::getDefault;
        mediaSaver = new download.MediaStoreSaver();


        // browser
        prefs.SettingsModel settingsModel = new prefs.SettingsModel(
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(context));
        settingsModelProvider = () -> settingsModel;
        history.HistoryDatabase historyDatabase = new history.HistoryDatabase(context);
        historyDatabaseProvider = () -> historyDatabase;
        // Fetched once here, and every get() returns this same object.
        webpermission.ResourceCache resourceCache =
                (webpermission.ResourceCache) webpermission.ResourceCacheProvider.InstanceHolder.INSTANCE.get();
        resourceCacheProvider = () -> resourceCache;


        // bookmarks
        bookmarkRepository = new bookmarks.BookmarkRepository(context);
        faviconModel = new browser.FaviconModel(context);


        // ad blocking
        prefs.SettingsModel adBlockSettings = new prefs.SettingsModel(
                androidx.preference.PreferenceManager.getDefaultSharedPreferences(context));
        // adBlockSettings is a second SettingsModel over the same default preferences, separate
        // from the one behind settingsModelProvider.
        adBlockDao = new adblock.AdBlockDao(context, adBlockSettings);
        hostsDataSource = new hosts.HostsDataSource(application);
        // Built after adBlockDao and hostsDataSource, which it takes, and given the folder named
        // adblock in the app's files directory.
        abpListUpdater = new adblock.AbpListUpdater(adBlockDao, adBlockSettings, hostsDataSource,
                new java.io.File(context.getFilesDir(), "adblock"));
        adBlocker = new adblock.AdBlocker(context, adBlockDao, hostsDataSource, abpListUpdater,
                io.reactivex.schedulers.Schedulers.io());


        // web downloads
        // DownloadManagerProvider builds a fresh handler on each get(), from the main and io schedulers.
        downloadHandlerProvider = new rd.DownloadManagerProvider(fileSystemServiceProvider, analyticsProvider,
                io.reactivex.android.schedulers.AndroidSchedulers::mainThread, io.reactivex.schedulers.Schedulers::io);


        // device music
        adsSetupServiceProvider = services.AdsSetupService::new;
    }
}

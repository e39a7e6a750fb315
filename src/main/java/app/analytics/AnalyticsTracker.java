/*
 * Declares every analytics event the app can record, with AnalyticsLogger as the implementation
 * shown. Parameter types such as FileType, ShareSource, AlbumCoverSource and RateSource are nested
 * in AnalyticsLogger, so this interface depends on that class for them. Only logFileFetched
 * declares MalformedURLException, although other site-taking methods in the implementation can
 * still throw it unchecked.
 */
package app.analytics;

import download.DownloadStatus;

import java.net.MalformedURLException;

public interface AnalyticsTracker {

	void logEditModeMenu();

	void logFileOpened(AnalyticsLogger.FileType type);

	void logShare(AnalyticsLogger.ShareSource source);

	void logShortcutCreated(String filePath);

	void logManualFetch(String site);

	/**
	 * When site is not a valid URL, the implementation throws before sending either of its two
	 * events.
	 */
	void logFileFetched(String mimeType, String site, String fileName, String originalFileName, boolean didFetchUrl) throws MalformedURLException;

	void logCloudFileFetched(String mimeType, String providerName);

	void logAlbumCoverUpdated(AnalyticsLogger.AlbumCoverSource source);

	void logCloudProviderLogin(String providerName);

	void logRateInitiated(AnalyticsLogger.RateSource source);

	void logTrackMetadataUpdated();

	void logRatingConfirmed(float vote);

	void logOpenInOtherApps();

	void logExportFile();

	void logExternalExport();

	void logImportFile();

	void logImportViaApp();

	void logExternalStorageOpened();

	void logIncognitoEntered();

	void logBookmarksImported();

	void logBookmarksExported();

	void logSiteBookmarked(String site);

	void logRatingPrompt(AnalyticsLogger.RateSource source);

	void logRateInStore();

	void logRateLater();

	void logRateDeclined();

	void logFetchSiteAccessed(String site);

	void logUnsupportedFetch(String site);

	void logFetchNotNormalized(int progress, String url, DownloadStatus status);

	void logFileNameDecodeFailure(String fileName, String url);

	void logProblematicFileName(String filePath, String url);

	void logStoragePermission(boolean granted);

	void logSaveVideo();

	void logSiteUnbookmarked();

	void logPasscodeSetup();

	void logAdBlockEnabled();

	void logTrackMetadataEntered();

	void logSiteShortcutCreated(String site);

	void logEnterEditMode();

	/**
	 * The only method returning a value: the whole seconds between startTime and now, which were
	 * also logged.
	 */
	long logInAppReview(boolean success, AnalyticsLogger.RateSource source, long startTime);

	void logSdCardPicked();

	void logOtgPicked();

	void logInternalStoragePicked();

	void logShareUrlFailed(String url);
}

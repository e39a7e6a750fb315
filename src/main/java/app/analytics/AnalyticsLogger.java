/*
 * Turns app actions into named analytics events and sends each one through the injected
 * EventLogger. An event goes out either as a bare name via logEventName or as a name plus a
 * string-to-string map via logEvent. The nested enums supply readable labels through toString, and
 * FileTypeResolver sorts MIME types into FileType buckets. Several methods parse a URL to keep
 * only its host; a parse failure surfaces as MalformedURLException, declared by logFileFetched and
 * passed through undeclared by the others via rethrow. logFileFetched, logCloudFileFetched and
 * logInAppReview can send a second event whose name carries a label.
 */
package app.analytics;

import analytics.EventLogger;

import extensions.SettingsValues;

import kotlin.jvm.internal.Intrinsics;

import kotlin.text.StringsKt;

import app.resources.MapUtils;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

import download.DownloadStatus;

public final class AnalyticsLogger implements AnalyticsTracker {

	/**
	 * Single sink for every event, assigned once by the constructor.
	 */
	public final EventLogger analytics;

	@Override
	public void logFileOpened(FileType type) {
		// Kotlin's null check rejects a null type with an exception before anything is logged.
		Intrinsics.checkNotNullParameter(type, "type");
		HashMap<String, String> params = MapUtils.createMap("fileType", type.toString());
		this.analytics.logEvent("Open file", params);
	}

	@Override
	public void logShare(ShareSource source) {
		Intrinsics.checkNotNullParameter(source, "source");
		HashMap<String, String> params = MapUtils.createMap("source", source.toString());
		this.analytics.logEvent("Share App", params);
	}

	@Override
	public void logShortcutCreated(String filePath) {
		Intrinsics.checkNotNullParameter(filePath, "filePath");
		// The type comes from three steps: extension from the path, MIME type from the extension,
		// then a FileType bucket, so a path whose MIME type is "image/png" logs "Image". resolve
		// rejects null, so this call throws if the lookup yields null.
		String type = FileType.FileTypeResolver.resolve(SettingsValues.getMimeType(SettingsValues.getExtension(filePath))).toString();
		HashMap<String, String> params = MapUtils.createMap("fileType", type);
		this.analytics.logEvent("File Shortcut created", params);
	}

	@Override
	public void logFileFetched(String mimeType, String site, String fileName, String originalFileName, boolean didFetchUrl) throws MalformedURLException {
		Intrinsics.checkNotNullParameter(mimeType, "mimeType");
		String type = FileType.FileTypeResolver.resolve(mimeType).toString();
		HashMap<String, String> params = MapUtils.createMap("fileType", type);
		// Only the host is kept, dropping scheme, path and query. A null site logs "", and a
		// string that is not a valid URL throws MalformedURLException before any event is sent.
		String host = site != null ? new URL(site).getHost() : "";
		// Fails only if getHost returns null; the string is just the message for that failure.
		Intrinsics.checkNotNullExpressionValue(host, "if (site != null) URL(site).host else \"\"");
		params.put("site", host);
		params.put("fileName", fileName == null ? "" : fileName);
		params.put("originalFileName", originalFileName == null ? "" : originalFileName);
		// Written as "True" or "False", unlike logInAppReview, where String.valueOf gives
		// lowercase "true" or "false".
		params.put("didFetchUrl", didFetchUrl ? "True" : "False");
		// Two events share the same map: a generic one, then one whose name carries the type
		// label. For example, mimeType "application/pdf" resolves to PDF and gives "Fetch file
		// Pdf".
		this.analytics.logEvent("Fetch file", params);
		this.analytics.logEvent("Fetch file " + type, params);
	}

	@Override
	public void logCloudProviderLogin(String providerName) {
		// providerName is not null-checked here and goes into the map as given.
		HashMap<String, String> params = MapUtils.createMap("providerName", providerName);
		this.analytics.logEvent("LogIn to Cloud Provider", params);
	}

	@Override
	public void logAlbumCoverUpdated(AlbumCoverSource source) {
		Intrinsics.checkNotNullParameter(source, "source");
		HashMap<String, String> params = MapUtils.createMap("source", source.toString());
		this.analytics.logEvent("User updated album cover", params);
	}

	@Override
	public void logRatingPrompt(RateSource source) {
		// A null source is logged as an empty string rather than rejected.
		String from = source != null ? source.toString() : "";
		HashMap<String, String> params = MapUtils.createMap("source", from);
		this.analytics.logEvent("Prompt for rating", params);
	}

	@Override
	public void logRateInitiated(RateSource source) {
		String from = source != null ? source.toString() : "";
		HashMap<String, String> params = MapUtils.createMap("source", from);
		this.analytics.logEvent("User initiated rate", params);
	}

	@Inject
	public AnalyticsLogger(EventLogger analyticsService) {
		// The logger arrives through javax.inject constructor injection; rejecting null here means
		// later calls need no check.
		Intrinsics.checkNotNullParameter(analyticsService, "analyticsService");
		this.analytics = analyticsService;
	}

	@Override
	public long logInAppReview(boolean success, RateSource source, long startTime) {
		String from = source != null ? source.toString() : "";
		Date currentDate = new Date(System.currentTimeMillis());
		Date startDate = new Date(startTime);
		// Wrapping in Date adds nothing, so this is now minus startTime in milliseconds, truncated
		// to whole seconds. A start 90,900 ms ago gives 90, and a startTime in the future gives a
		// negative count.
		long elapsedSeconds = TimeUnit.MILLISECONDS.toSeconds(currentDate.getTime() - startDate.getTime());
		HashMap<String, String> params = new HashMap();
		params.put("success", String.valueOf(success));
		params.put("source", from);
		params.put("duration", String.valueOf(elapsedSeconds));
		this.analytics.logEvent("Show Google InApp Review", params);
		// The per-source event is sent only when a source was given, since every label is
		// non-empty. For example, BROWSER also sends "Show G Review at Browser" with the same
		// params.
		if (from.length() > 0) {
			this.analytics.logEvent("Show G Review at " + from, params);
		}
		// The caller gets back the same elapsed seconds that were logged as "duration".
		return elapsedSeconds;
	}

	@Override
	public void logStoragePermission(boolean granted) {
		String eventName = granted ? "Storage Permission Granted" : "Storage Permission Rejected";
		this.analytics.logEventName(eventName);
	}

	@Override
	public void logRateInStore() {
		this.analytics.logEventName("User selected rate in store");
	}

	@Override
	public void logRatingConfirmed(float vote) {
		HashMap<String, String> params = new HashMap();
		// String.valueOf on a float always shows a decimal, so a vote of 4 is logged as "4.0".
		params.put("userRating", String.valueOf(vote));
		this.analytics.logEvent("User confirmed rate", params);
	}

	@Override
	public void logOpenInOtherApps() {
		this.analytics.logEventName("Open file in other apps");
	}

	@Override
	public void logExternalStorageOpened() {
		this.analytics.logEventName("External Storage Opened");
	}

	@Override
	public void logFetchNotNormalized(int progress, String url, DownloadStatus status) {
		HashMap<String, String> params = new HashMap();
		params.put("percent", String.valueOf(progress));
		params.put("url", url == null ? "" : url);
		// status must be non-null, because its toString is called without a check; only url falls
		// back to "".
		params.put("status", status.toString());
		this.analytics.logEvent("Not Normalized Fetched File", params);
	}

	@Override
	public void logEditModeMenu() {
		this.analytics.logEventName("Edit Mode Menu Interaction");
	}

	@Override
	public void logImportViaApp() {
		this.analytics.logEventName("Import file via app");
	}

	@Override
	public void logFileNameDecodeFailure(String fileName, String url) {
		HashMap<String, String> params = new HashMap();
		params.put("fileName", fileName == null ? "" : fileName);
		params.put("url", url == null ? "" : url);
		this.analytics.logEvent("Decoding Failure of Fetched File Name", params);
	}

	@Override
	public void logEnterEditMode() {
		this.analytics.logEventName("Enter Edit Mode");
	}

	@Override
	public void logProblematicFileName(String filePath, String url) {
		HashMap<String, String> params = new HashMap();
		params.put("filePath", filePath == null ? "" : filePath);
		params.put("url", url == null ? "" : url);
		this.analytics.logEvent("Problematic Fetched File Name", params);
	}

	@Override
	public void logManualFetch(String site) {
		// Uses the same host extraction as logFileFetched, but this method does not declare
		// MalformedURLException, so the catch hands any failure to rethrow.
		try {
			HashMap<String, String> params = new HashMap();
			String host = site != null ? new URL(site).getHost() : "";
			Intrinsics.checkNotNullExpressionValue(host, "if (site != null) URL(site).host else \"\"");
			params.put("site", host);
			this.analytics.logEvent("Manual fetch file", params);
		} catch (Throwable thrown) {
			// rethrow never returns; the leading throw lets the compiler treat this branch as
			// ending the method.
			throw rethrow(thrown);
		}
	}

	@Override
	public void logBookmarksImported() {
		this.analytics.logEventName("User imported bookmarks");
	}

	@Override
	public void logImportFile() {
		this.analytics.logEventName("Import file");
	}

	@Override
	public void logPasscodeSetup() {
		this.analytics.logEventName("User setup passcode lock");
	}

	@Override
	public void logSiteBookmarked(String site) {
		try {
			HashMap<String, String> params = new HashMap();
			String host = site != null ? new URL(site).getHost() : "";
			Intrinsics.checkNotNullExpressionValue(host, "if (url != null) URL(url).host else \"\"");
			params.put("site", host);
			this.analytics.logEvent("User bookmarked site", params);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void logOtgPicked() {
		this.analytics.logEventName("OTG Storage Picked");
	}

	@Override
	public void logAdBlockEnabled() {
		this.analytics.logEventName("User turned on AdBlock");
	}

	@Override
	public void logInternalStoragePicked() {
		this.analytics.logEventName("Internal Storage Picked");
	}

	@Override
	public void logSaveVideo() {
		this.analytics.logEventName("Save video to camera roll");
	}

	@Override
	public void logSiteUnbookmarked() {
		this.analytics.logEventName("User unbookmarked site");
	}

	@Override
	public void logTrackMetadataUpdated() {
		this.analytics.logEventName("User updated track metadata");
	}

	@Override
	public void logTrackMetadataEntered() {
		this.analytics.logEventName("User entered track metadata");
	}

	@Override
	public void logFetchSiteAccessed(String site) {
		try {
			HashMap<String, String> params = new HashMap();
			// Unlike the other site methods, there is no null fallback here, so site must be a
			// non-null, parsable URL.
			params.put("site", new URL(site).getHost());
			this.analytics.logEvent("Access Fetch Site", params);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void logUnsupportedFetch(String site) {
		try {
			HashMap<String, String> params = new HashMap();
			String host = site != null ? new URL(site).getHost() : "";
			Intrinsics.checkNotNullExpressionValue(host, "if (site != null) URL(site).host else \"\"");
			params.put("site", host);
			this.analytics.logEvent("Unsupported manual fetch", params);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void logIncognitoEntered() {
		this.analytics.logEventName("Incognito Mode Entered");
	}

	@Override
	public void logRateDeclined() {
		this.analytics.logEventName("User declined to rate");
	}

	@Override
	public void logBookmarksExported() {
		this.analytics.logEventName("User exported bookmarks");
	}

	@Override
	public void logExternalExport() {
		this.analytics.logEventName("External export file");
	}

	@Override
	public void logRateLater() {
		this.analytics.logEventName("User selected rate later");
	}

	@Override
	public void logCloudFileFetched(String mimeType, String providerName) {
		// providerName is checked first, and then resolve rejects a null mimeType.
		Intrinsics.checkNotNullParameter(providerName, "providerName");
		String type = FileType.FileTypeResolver.resolve(mimeType).toString();
		HashMap<String, String> params = new HashMap<>();
		params.put("fileType", type);
		params.put("providerName", providerName);
		this.analytics.logEvent("Fetch Cloud File", params);
		// As in logFileFetched, a second event carries the type label, e.g. "Fetch Cloud File Zip"
		// for "application/zip".
		this.analytics.logEvent("Fetch Cloud File " + type, params);
	}

	@Override
	public void logSiteShortcutCreated(String site) {
		try {
			HashMap<String, String> params = new HashMap<>();
			String host = site != null ? new URL(site).getHost() : "";
			Intrinsics.checkNotNullExpressionValue(host, "if (url != null) URL(url).host else \"\"");
			params.put("site", host);
			this.analytics.logEvent("Site Shortcut created", params);
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	@Override
	public void logSdCardPicked() {
		this.analytics.logEventName("SDCard Picked");
	}

	@Override
	public void logExportFile() {
		this.analytics.logEventName("Export file");
	}

	@Override
	public void logShareUrlFailed(String url) {
		HashMap<String, String> params = new HashMap<>();
		params.put("url", url == null ? "" : url);
		this.analytics.logEvent("Share url creation failed", params);
	}

	// Rethrows a checked exception (e.g. a malformed URL) without declaring it.
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		// The cast to T is unchecked and erased, so the original throwable, checked or not, is
		// thrown unchanged. The RuntimeException return type is never produced and exists only so
		// callers can write throw rethrow(...).
		throw (T) thrown;
	}

	/**
	 * The toString labels become the "source" value of the "Share App" event.
	 */
	public enum ShareSource {

		MUSIC_TRACK("Music track"),
		DEVICE_MUSIC("Device Music"),
		BROWSER_BUTTON_SHARE("Browser button Share"),
		BROWSER_LINK_SHARE("Browser link Share"),
		FILE_MANAGER_SHARE("File Manager"),
		APP_SETTINGS_SHARE("App Settings"),
		IMPORT_TAB_SHARE("Import Tab"),
		CLOUD_PROVIDER_SHARE("Cloud Provider Share"),
		CLOUD_DOWNLOADS_SHARE("Cloud Downloads Share"),
		DOWNLOADS_SHARE("Downloads Share");

		/**
		 * Returned by toString, so events carry this label rather than the constant name.
		 */
		private final String stringValue;

		ShareSource(String stringValue) {
			this.stringValue = stringValue;
		}

		@Override
		public String toString() {
			return this.stringValue;
		}
	}

	public enum FileType {

		VIDEO("Video"),
		AUDIO("Audio"),
		IMAGE("Image"),
		PDF("Pdf"),
		ZIP("Zip"),
		RAR("Rar"),
		OTHER("Other");

		private final String stringValue;

		FileType(String stringValue) {
			this.stringValue = stringValue;
		}

		public static final class FileTypeResolver {
			/**
			 * Prefix tests run before suffix tests, and all of them are case-sensitive. So
			 * "video/x-zip" is VIDEO, "VIDEO/MP4" falls through to OTHER, and
			 * "application/x-rar-compressed" is OTHER because only the end of the string is
			 * tested.
			 */
			public static FileType resolve(String mimeType) {
				Intrinsics.checkNotNullParameter(mimeType, "mimeType");
				if (StringsKt.startsWith(mimeType, "video", false)) {
					return FileType.VIDEO;
				} else if (StringsKt.startsWith(mimeType, "audio", false)) {
					return FileType.AUDIO;
				} else if (StringsKt.startsWith(mimeType, "image", false)) {
					return FileType.IMAGE;
				} else if (StringsKt.endsWith(mimeType, "pdf", false)) {
					return FileType.PDF;
				} else if (StringsKt.endsWith(mimeType, "zip", false)) {
					return FileType.ZIP;
				} else {
					if (StringsKt.endsWith(mimeType, "rar", false)) {
						return FileType.RAR;
					}
					// Anything not matched above lands here, including an empty string.
					return FileType.OTHER;
				}
			}

			/**
			 * The private constructor keeps this holder of resolve from being instantiated.
			 */
			private FileTypeResolver() {
			}
		}

		@Override
		public String toString() {
			return this.stringValue;
		}
	}

	public enum AlbumCoverSource {

		LAST_FM("LastFM"),
		IMAGE_PICKER("Image Picker"),
		WEB_SEARCH("Web Search"),
		REMOVE_COVER("Remove Cover");

		private final String stringValue;

		AlbumCoverSource(String stringValue) {
			this.stringValue = stringValue;
		}

		@Override
		public String toString() {
			return this.stringValue;
		}
	}

	/**
	 * These labels appear both as the "source" parameter and, in logInAppReview, as a suffix of
	 * the event name.
	 */
	public enum RateSource {

		BROWSER("Browser"),
		FILE_MANAGER("File Manager"),
		MUSIC_TRACK("Music track"),
		DEVICE_MUSIC("Device Music"),
		APP_SETTINGS("App Settings"),
		APP_SETTINGS_TOP("App Settings Top"),
		AUTO_APP_LAUNCH("App Launch"),
		AUTO_MUSIC_PLAYED("Music Played"),
		AUTO_DOWNLOAD_FILE("Download File"),
		AUTO_VIDEO_PLAYED("Video Played"),
		PDF_VIEWED("PDF Viewed"),
		SAVE_VIDEO_TO_CAMERA_ROLL("Save Video"),
		EXPORT_FILE("Export File"),
		EXPORT_EXTERNAL("Export External"),
		OPEN_IN_OTHER_APPS("Open In Other Apps"),
		IMPORT_TAB("Import Tab"),
		CLOUD_PROVIDER_ACTIVITY("Cloud Provider Activity"),
		CLOUD_DOWNLOADS("Cloud Downloads"),
		DOWNLOADS("Downloads"),
		IMPORT_EXTERNAL("Import External");

		private final String stringValue;

		RateSource(String stringValue) {
			this.stringValue = stringValue;
		}

		@Override
		public String toString() {
			return this.stringValue;
		}
	}
}

/*
 * Drives a file browser that chooses an action by file type. Audio is queued by folder or
 * tag-edited, video is played or saved to the gallery, archives are extracted into the current
 * folder, PDFs open in a viewer, and other files go to a generic opener. onAttach pulls services
 * from a settings component. The event bus registered in onCreate brings download and playback
 * events that refresh the list and a current-track bar. Results from the music screen, player and
 * PDF viewer return by request code to onActivityResult, which offers a rating prompt or a cached
 * interstitial ad.
 */
package com.brinevo.android.mymedia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsTracker;
import app.compat.PreferenceStore;
import app.compat.StoragePermissionChecker;
import download.ArchiveExtractor;
import download.FileSystemService;
import app.download.FilePath;
import download.MediaSaver;
import app.filemanager.BaseFileManagerFragment;

import com.axmobileapps.boltbrowser.R;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.brinevo.android.mymedia.filemanager.activities.PDFViewerActivity;
import com.brinevo.android.mymedia.musicplayer.activities.EqualizerActivity;
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;
import com.brinevo.android.mymedia.musicplayer.services.MusicService;
import com.brinevo.android.mymedia.musicplayer.views.CurrentTrackBar;
import com.brinevo.android.mymedia.tageditor.SongTagEditorActivity;
import com.brinevo.android.mymedia.videoplayer.activities.PlayerActivity;
import com.brinevo.android.mymedia.videoplayer.model.VideoSource;

import kotlin.collections.CollectionsKt;

import extensions.SettingsValues;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import java.util.LinkedHashMap;
import java.util.List;

import javax.inject.Inject;

import kotlin.text.StringsKt;

import extensions.ActivityUtils;

import org.greenrobot.eventbus.ThreadMode;

import di.SettingsComponent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import music.MusicHelper;

import kotlin.Unit;

import events.TrackChangedEvent;
import events.TrackStateChangedEvent;

import dagger.internal.Preconditions;

public final class GeneralFilesFragment extends BaseFileManagerFragment {
    /**
     * Maps a view id to the view found for it, so findCachedView searches the hierarchy only once.
     * It is emptied in onDestroyView so a view from a destroyed hierarchy is not handed out.
     */
    public LinkedHashMap viewCache;
    /**
     * These injected fields are assigned by hand in onAttach from the settings component. Several
     * methods below throw UninitializedPropertyAccessException if the field they read is still
     * null.
     */
    @Inject
    public MediaSaver saveToGalleryService;
    @Inject
    public AnalyticsTracker analyticsService;
    @Inject
    public ArchiveExtractor zipDecompressService;
    @Inject
    public EventBus eventBus;
    /**
     * True from the moment the current-track bar opens the music screen until its result with code
     * 1006 arrives. While it is set, maybeShowMusicInterstitialAd shows nothing.
     */
    public boolean musicAdPending;
    /**
     * Preloaded when playback starts. Both show callbacks set it back to null, so a shown or
     * failed ad is not reused and a later play loads a fresh one.
     */
    public InterstitialAd musicInterstitialAd;
    /**
     * Loaded when a video is opened. It is shown when the player returns with code 1007, unless
     * the rating prompt appears, and its callbacks clear it in the same way.
     */
    public InterstitialAd videoInterstitialAd;

    public GeneralFilesFragment() {
        viewCache = new LinkedHashMap();
    }

    @Override
    public final String getActionLabel(final String filePath) {
        // Order matters: a path that isZip accepts gets the unzip label even if it also counts as
        // audio or video. Audio and video share the play label, and every other file gets the open
        // label.
        return getString(ActivityUtils.isZip(filePath) ? R.string.unzip : (SettingsValues.isAudio(filePath) || SettingsValues.isVideo(filePath)) ? R.string.play : R.string.action_open);
    }

    @Override
    public final Class<?> getActivityClass(final String filePath) {
        // A null path counts as audio here and maps to the music screen. Every non-audio path,
        // including one that is not video either, maps to the video player.
        return ((filePath == null || SettingsValues.isAudio(filePath)) ? TrackActivity.class : PlayerActivity.class);
    }

    @Override
    public final String getActionTitle(final String path) {
        final int titleRes;
        // Null means the file has no secondary action: audio without tag editor support, or
        // anything that is neither audio nor video. handleItemClick makes the same checks, so a
        // title appears only when a click will act.
        if (SettingsValues.isAudio(path)) {
            if (!StoragePermissionChecker.isTagEditorSupported()) {
                return null;
            }
            titleRes = R.string.action_tag_editor;
        } else if (!SettingsValues.isVideo(path)) {
            return null;
        } else {
            titleRes = R.string.save_video_to_gallery;
        }
        return getString(titleRes);
    }

    // Always looks up the current track bar, whatever id is passed.
    public final View findCachedView(final int viewId) {
        View view = (View) viewCache.get(R.id.current_track_bar);
        if (view == null) {
            final View root = getView();
            // With no root view, before the view exists or after it is destroyed, nothing is
            // cached and null is returned. A failed lookup is not cached either, so the next call
            // searches again.
            if (root != null) {
                view = root.findViewById(R.id.current_track_bar);
                if (view != null) {
                    viewCache.put(R.id.current_track_bar, view);
                    return view;
                }
            }
            view = null;
        }
        return view;
    }

    @Override
    public final String getHomePath() {
        // fileSystemService is set in onAttach, and the home folder is its documents directory.
        // Reading it before onAttach throws instead of returning null.
        FileSystemService fileSystemService = this.fileSystemService;
        if (fileSystemService != null) {
            return fileSystemService.getDocumentsDirectory();
        }
        Intrinsics.throwUninitializedPropertyAccessException("fileSystemService");
        throw null;
    }

    @Override
    public final int getLayoutId() {
        return R.layout.music_fragment;
    }

    @Override
    public final void onAttach(final Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        // Dependencies are filled by hand from the component, and this must finish before
        // onCreate, which reads eventBus.
        final var settingsComponent = (SettingsComponent) ActivityUtils.getComponent(this);
        analyticsTracker = settingsComponent.analyticsService();
        preferenceStore = settingsComponent.getPreferenceStore();
        fileSystemService = settingsComponent.fileSystemServiceProvider.get();
        final MediaSaver mediaSaver = settingsComponent.getMediaSaver();
        // Dagger's check throws a NullPointerException if the component returns null, so a missing
        // service fails here rather than at first use.
        Preconditions.checkNotNullFromProvides(mediaSaver);
        saveToGalleryService = mediaSaver;
        analyticsService = settingsComponent.analyticsService();
        // The extractor is built from a second get() call on the file system service provider, not
        // from the field assigned above.
        final ArchiveExtractor archiveExtractor = settingsComponent.getArchiveExtractor(settingsComponent.fileSystemServiceProvider.get());
        Preconditions.checkNotNullFromProvides(archiveExtractor);
        zipDecompressService = archiveExtractor;
        eventBus = settingsComponent.eventBusProvider.get();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The hardware volume keys adjust music volume while this screen is shown.
        requireActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Registering here and unregistering in onDestroy keeps the subscription alive while no
        // view exists. That is why the event handlers below check the track bar for null.
        final EventBus bus = eventBus;
        if (bus != null) {
            bus.register(this);
            // The saved queue is only restored when no track is loaded, and on a background
            // thread.
            if (MusicService.currentTrack == null) {
                // Restores the saved playback queue when nothing is loaded yet.
                class InitQueueAction extends Lambda implements Function0 {

                    InitQueueAction() {
                        super(0);
                    }

                    @Override
                    public Object invoke() {
                        Context context = requireContext();
                        Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                        // An empty queue preference store means nothing was saved, so no init
                        // intent is sent to the music service.
                        if (!MusicHelper.getQueuePreferences(context).getAll().isEmpty()) {
                            Context senderContext = requireContext();
                            Intrinsics.checkNotNullExpressionValue(senderContext, "requireContext()");
                            MusicHelper.sendIntent(senderContext, MusicService.ACTION_INIT_QUEUE);
                        }
                        return Unit.INSTANCE;
                    }
                }

                // The lambda runs off the main thread, and onCreate returns without waiting for
                // it.
                StoragePermissionChecker.runInBackground(new InitQueueAction());
                return;
            }
            return;
        }
        // Reaching here means onAttach never set eventBus. The Kotlin helper throws, so the throw
        // null line is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("eventBus");
        throw null;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        EventBus bus = eventBus;
        if (bus != null) {
            bus.unregister(this);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("eventBus");
            throw null;
        }
    }

    @Override
    public final void onPrepareOptionsMenu(final Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
        super.onPrepareOptionsMenu(menu);
        // Forced visible each time the menu is prepared; onOptionsItemSelected handles its click.
        menu.findItem(R.id.equalizer).setVisible(true);
    }

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1006 is the request code used when the current-track bar opens TrackActivity.
        if (requestCode == 1006) {
            // Cleared before the ad check, because maybeShowMusicInterstitialAd does nothing while
            // the flag is set.
            musicAdPending = false;

            final var activity = getActivity();
            if (activity != null && activity instanceof AppCompatActivity) {
                // The rating prompt takes priority, and the music ad is tried only when
                // showWithOverride returns false. The null argument makes it read the playing
                // state from MusicService, so the ad shows only if playback is not running.
                if (!getRatingPrompter().showWithOverride((AppCompatActivity) activity, true, AnalyticsLogger.RateSource.AUTO_MUSIC_PLAYED)) {
                    maybeShowMusicInterstitialAd(null);
                }
            }
        } else if (requestCode == 1007) {

            // 1007 comes from returnFileResult starting PlayerActivity for a video.
            final var activity = getActivity();
            if (activity != null && activity instanceof AppCompatActivity) {
                if (!getRatingPrompter().showWithOverride((AppCompatActivity) activity, true, AnalyticsLogger.RateSource.AUTO_VIDEO_PLAYED)) {

                    class VideoAdShownCallback extends Lambda implements Function0 {

                        VideoAdShownCallback() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            videoInterstitialAd = null;
                            return Unit.INSTANCE;
                        }
                    }

                    class VideoAdFailedCallback extends Lambda implements Function0 {

                        VideoAdFailedCallback() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            videoInterstitialAd = null;
                            return Unit.INSTANCE;
                        }
                    }


                    // Whether it is shown or fails, the cached video ad is dropped, so the next
                    // video opened loads another.
                    showInterstitialAd(videoInterstitialAd, new VideoAdShownCallback(), new VideoAdFailedCallback());
                }
            }
        } else if (requestCode == 1008) {

            // 1008 comes from the PDF viewer and only offers the rating prompt, never an ad.
            final var activity = getActivity();
            if (activity != null && activity instanceof AppCompatActivity) {
                getRatingPrompter().showWithOverride((AppCompatActivity) activity, true, AnalyticsLogger.RateSource.PDF_VIEWED);
            }
        }
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");
        // The equalizer item is consumed here and opens EqualizerActivity; every other item goes
        // to the base class.
        if (item.getItemId() == R.id.equalizer) {
            startActivity(new Intent(requireContext(), EqualizerActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final String getSavedPathKey() {
        return "PICKED_PATH_GENERAL_FILES";
    }

    @Override
    public final String getToolbarTitle() {
        final String musicFileManagerTitle = getResources().getString(R.string.files_bottom_navigation_item_title);
        Intrinsics.checkNotNullExpressionValue(musicFileManagerTitle, "resources.getString(R.st…om_navigation_item_title)");
        return musicFileManagerTitle;
    }

    @Override
    public final void handleItemClick(final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        // Clicks run the secondary action that getActionTitle names: the tag editor for audio and
        // saving to the gallery for video. Other files do nothing.
        if (SettingsValues.isAudio(path)) {
            if (!StoragePermissionChecker.isTagEditorSupported()) {
                return;
            }
            final Intent tagEditorIntent = new Intent(getActivity(), SongTagEditorActivity.class);
            tagEditorIntent.putExtra(SongTagEditorActivity.EXTRA_PATH, path);
            startActivity(tagEditorIntent);
        } else if (SettingsValues.isVideo(path)) {

            // Where saving needs no permission, the save runs at once. Otherwise it waits for the
            // permission request and shows a long toast if the user refuses.
            if (StoragePermissionChecker.canSaveWithoutPermission()) {
                saveVideoToGallery(path);
            } else {
                class StoragePermissionCallback extends Lambda implements Function1 {

                    StoragePermissionCallback() {
                        super(1);
                    }

                    @Override
                    public Object invoke(Object granted) {
                        if (((Boolean) granted).booleanValue()) {
                            saveVideoToGallery(path);
                        } else {
                            var activity = requireActivity();
                            Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
                            String message = getString(R.string.must_give_permission_to_save_to_gallery);
                            Intrinsics.checkNotNullExpressionValue(message, "getString(R.string.must_…ssion_to_save_to_gallery)");
                            ActivityUtils.showToast(activity, Toast.LENGTH_LONG, message);
                        }
                        return Unit.INSTANCE;
                    }
                }

                requestStoragePermissions(new StoragePermissionCallback());
            }
        }
    }

    public final void loadMusicInterstitialAd() {
        final String adUnitId = getString(R.string.music_interstitial_ad_unit_id);

        Intrinsics.checkNotNullExpressionValue(adUnitId, "getString(R.string.music_interstitial_ad_unit_id)");

        class MusicAdLoadedCallback extends Lambda implements Function1 {

            MusicAdLoadedCallback() {
                super(1);
            }

            @Override
            public Object invoke(final Object interstitialAd) {
                // Only stores the loaded ad; trackStateChanged and onActivityResult decide when it
                // is shown.
                musicInterstitialAd = (InterstitialAd) interstitialAd;

                return Unit.INSTANCE;
            }
        }

        loadInterstitialAd(adUnitId, new MusicAdLoadedCallback());
    }

    @Override
    public final void returnFileResult(final String filePath) {
        Intrinsics.checkNotNullParameter(filePath, "path");
        final var activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");

        // Branches are checked in the order audio, video, zip, PDF and then fallback, so a path
        // matching more than one type takes the first branch that matches.
        if (SettingsValues.isAudio(filePath)) {

            // Audio imports the whole current folder into the queue, not just the picked file, on
            // a background thread.
            StoragePermissionChecker.runInBackground(new ImportFolderTask(activity, this, filePath));

        }
        // If it's not audio, send it to the video player
        else if (SettingsValues.isVideo(filePath)) {
            final FragmentActivity currentActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(currentActivity, "requireActivity()");
            final PreferenceStore store = ActivityUtils.getPreferenceStore(currentActivity);
            // Counts opened videos. A missing value reads as 0, so the first video stores 1, and
            // apply writes it asynchronously.
            final int videoPlayCount = store.prefs.getInt("video_play_count", 0) + 1;
            store.prefs.edit().putInt("video_play_count", videoPlayCount).apply();
            // The player gets a one-item playlist starting at index 0, so it plays only the picked
            // file.
            final List videos = CollectionsKt.listOf(new VideoSource.SingleVideo(filePath, null, 0L));
            final VideoSource videoSource = new VideoSource(videos, 0);
            final String videoAdUnitId = getString(R.string.video_interstitial_ad_unit_id);
            Intrinsics.checkNotNullExpressionValue(videoAdUnitId, "getString(R.string.video_interstitial_ad_unit_id)");
            // Loaded while the video plays, so onActivityResult has it when the player returns.
            loadInterstitialAd(videoAdUnitId, ad -> {
                videoInterstitialAd = ad;
                return Unit.INSTANCE;
            });

            final Intent intent = new Intent(requireActivity(), PlayerActivity.class);
            intent.putExtra("videoSource", videoSource);
            // 1007 routes the return to the video branch of onActivityResult.
            startActivityForResult(intent, 1007);
        } else if (ActivityUtils.isZip(filePath)) {
            final ArchiveExtractor archiveExtractor = zipDecompressService;
            if (archiveExtractor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("zipDecompressService");
                throw null;
            }
            // Extraction targets the folder shown now, so the later refreshItems lists the
            // extracted files in place.
            final String destination = currentPath;
            final Context context = requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            class ExtractDoneCallback extends Lambda implements Function1 {

                ExtractDoneCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object extracted) {
                    // Only a successful extraction refreshes the list. The refresh is posted to
                    // the UI thread because the callback is not assumed to run on it.
                    if (((Boolean) extracted).booleanValue()) {
                        Activity hostActivity = requireActivity();
                        hostActivity.runOnUiThread(() -> refreshItems());
                    }
                    return Unit.INSTANCE;
                }
            }
            archiveExtractor.extract(filePath, destination, context, this, new ExtractDoneCallback());

        } else if (StringsKt.endsWith(filePath, ".pdf", true)) {
            // The suffix match ignores case, so report.PDF and report.pdf both open in the PDF
            // viewer.
            Intent intent = new Intent(requireActivity(), PDFViewerActivity.class);
            intent.putExtra("real_file_path_2", filePath);
            startActivityForResult(intent, 1008);
        } else {
            // Any other file type goes to the generic opener, started from the host activity.
            SettingsValues.openFile(requireActivity(), null, filePath, true, 0);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Resyncs the bar from MusicService's static state each time the screen returns, so it
        // shows the right track and play state without waiting for the next event.
        if (this.findCachedView(R.id.current_track_bar) != null) {
            ((CurrentTrackBar) this.findCachedView(R.id.current_track_bar)).refresh();
            ((CurrentTrackBar) this.findCachedView(R.id.current_track_bar)).updateCurrentTrack(MusicService.currentTrack);
            ((CurrentTrackBar) this.findCachedView(R.id.current_track_bar)).updateTrackState(MusicService.isPlaying());
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        ((CurrentTrackBar) this.findCachedView(R.id.current_track_bar)).setOnClickListener(v -> {
            // The bar opens the music player; its 1006 result may show the music ad.
            musicAdPending = true;
            // musicAdPending is set before launching, so state events fired while the music screen
            // is up do not show the music ad. onActivityResult with 1006 clears it.
            startActivityForResult(new Intent(requireContext(), TrackActivity.class), 1006);
        });
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // With the cache emptied, the next findCachedView searches the new view instead of
        // returning one from the destroyed hierarchy.
        clearCaches();
    }

    @Override
    public final void clearCaches() {
        viewCache.clear();
    }


    public final void saveVideoToGallery(final String filePath) {

        // The save runs through MediaSaver with a callback. Only a true result logs the save and
        // offers the rating prompt; a false result does nothing.
        MediaSaver mediaSaver = this.saveToGalleryService;
        if (mediaSaver != null) {
            class SaveVideoCallback extends Lambda implements Function1 {

                public SaveVideoCallback() {
                    super(1);
                }

                @Override
                public Object invoke(Object saved) {
                    if (((Boolean) saved).booleanValue()) {
                        AnalyticsTracker analyticsTracker = analyticsService;
                        if (analyticsTracker != null) {
                            analyticsTracker.logSaveVideo();

                            FragmentActivity activity = getActivity();
                            if (activity != null) {
                                if (activity instanceof AppCompatActivity) {
                                    getRatingPrompter().showWithOverride((AppCompatActivity) activity, true, AnalyticsLogger.RateSource.SAVE_VIDEO_TO_CAMERA_ROLL);
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
                            throw null;
                        }
                    }
                    return Unit.INSTANCE;
                }

            }

            mediaSaver.saveVideoToGallery(requireContext(), filePath, new SaveVideoCallback());
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("saveToGalleryService");
            throw null;
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void fileDownloadedEventReceived(final FilePath event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Refresh the file list so the newly downloaded file appears in the browser.
        refreshItems();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void trackChangedEvent(final TrackChangedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        final CurrentTrackBar currentTrackBar = (CurrentTrackBar) this.findCachedView(R.id.current_track_bar);
        // A null bar means there is no view, so the event is dropped; onResume brings the bar up
        // to date later.
        if (currentTrackBar == null) {
            return;
        }
        currentTrackBar.updateCurrentTrack(event.track);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void trackStateChanged(final TrackStateChangedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        final CurrentTrackBar currentTrackBar = (CurrentTrackBar) this.findCachedView(R.id.current_track_bar);
        if (currentTrackBar == null) {
            return;
        }
        currentTrackBar.updateTrackState(event.isPlaying);
        // Playback starting triggers the preload of the music ad, but only when none is cached.
        if (event.isPlaying && this.musicInterstitialAd == null) {
            loadMusicInterstitialAd();
        }
        // Called on every state change, but while playing it returns at once, so the ad can appear
        // only on a not-playing event. For example, a play event loads the ad and a later pause
        // event shows it, provided musicAdPending is false.
        maybeShowMusicInterstitialAd(event.isPlaying);
    }

    public final void maybeShowMusicInterstitialAd(final Boolean playing) {
        if (this.musicAdPending) {
            return;
        }
        final boolean isPlaying;
        // A null argument means the caller has no event value, as in onActivityResult, so the live
        // state from MusicService is used.
        if (playing != null) {
            isPlaying = playing;
        } else {
            isPlaying = MusicService.isPlaying();
        }
        if (isPlaying) {
            return;
        }

        class MusicAdShownCallback extends Lambda implements Function0 {

            MusicAdShownCallback() {
                super(0);
            }

            @Override
            public Object invoke() {
                musicInterstitialAd = null;
                return Unit.INSTANCE;
            }
        }

        class MusicAdFailedCallback extends Lambda implements Function0 {

            MusicAdFailedCallback() {
                super(0);
            }

            @Override
            public Object invoke() {
                musicInterstitialAd = null;
                return Unit.INSTANCE;
            }
        }
        // musicInterstitialAd can still be null here if nothing has loaded yet. Both callbacks
        // clear it, so a shown or failed ad is never passed again.
        showInterstitialAd(this.musicInterstitialAd, new MusicAdShownCallback(), new MusicAdFailedCallback());
    }
}

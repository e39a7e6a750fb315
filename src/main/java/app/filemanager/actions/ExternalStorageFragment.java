/*
 * Fragment that browses a folder on device storage and picks what happens to a file by its type.
 * Audio loads the shown folder's tracks and plays the chosen one, video starts the player with a
 * one-item source, archives extract into the shown folder, PDFs open in a viewer, and anything
 * else goes to a generic opener. Between onCreate and onDestroy it listens on an event bus to keep
 * a current-track bar in step with playback and to refresh the list after downloads. Music and
 * video interstitial ads are loaded ahead of time and shown when the player screens return or when
 * music pauses, unless the rating prompter's call returns true. onAttach injects the dependencies
 * by hand, and it must run before onCreate because onCreate registers with the event bus.
 */
package app.filemanager.actions;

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

import app.analytics.AnalyticsLogger;
import app.analytics.AnalyticsTracker;
import app.compat.PreferenceStore;
import app.compat.StoragePermissionChecker;
import app.download.FilePath;
import app.filemanager.BaseFileManagerFragment;
import dagger.internal.Preconditions;
import di.SettingsComponent;
import download.ArchiveExtractor;
import download.MediaSaver;
import extensions.SettingsValues;
import extensions.PdfConstants;
import extensions.ActivityUtils;
import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import javax.inject.Inject;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.text.StringsKt;
import events.TrackChangedEvent;
import events.TrackStateChangedEvent;
import music.MusicHelper;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import tasks.PlayTrackTask;

public final class ExternalStorageFragment extends BaseFileManagerFragment {
    @NotNull
    public static final String TAG;

    @NotNull
    public static final Companion Companion;

    /**
     * Maps a view id to the view already found for it. findCachedView fills it and clearCaches
     * empties it, so a view from a destroyed layout is not reused.
     */
    public LinkedHashMap viewCache;

    /**
     * This and the other injected fields are null until onAttach sets them; every use checks first
     * and throws an uninitialized-property exception if the field is still null.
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
     * Set when the video ad finishes loading in returnFileResult and cleared when that ad is
     * dismissed or fails to show, so it may still be null when the player returns with 1007.
     */
    public InterstitialAd videoInterstitialAd;
    /**
     * True from a click on the current track bar until the 1006 result arrives. While it is true,
     * showMusicInterstitialAd returns at once, so no music ad is shown over the open player.
     */
    public boolean musicAdPending;
    /**
     * Loaded when a playing event arrives and no ad is held, and cleared on dismissal or failure,
     * so one ad is reused until it has been shown.
     */
    public InterstitialAd musicInterstitialAd;

    public static final class Companion {
        private Companion() {
        }
    }

    static {

        Companion = new Companion();
        TAG = Reflection.getOrCreateKotlinClass(ExternalStorageFragment.class).getSimpleName();
    }

    public ExternalStorageFragment() {
        this.viewCache = new LinkedHashMap();
    }

    @NotNull
    @Override
    public String getToolbarTitle() {

        String title = this.getResources().getString(
                R.string.storage);
        Intrinsics.checkNotNullExpressionValue(title, "resources.getString(R.string.storage)");
        return title;

    }

    @Override
    public String getActionLabel(@NotNull String path) {
        // The archive check comes first, then the media checks. For example, "a.zip" gives unzip,
        // "song.mp3" or "clip.mp4" gives play, and "notes.txt" gives open.
        final int labelRes;
        if (ActivityUtils.isZip(path)) {
            labelRes = R.string.unzip;
        } else if (!SettingsValues.isAudio(path) && !SettingsValues.isVideo(path)) {
            labelRes = R.string.action_open;
        } else {
            labelRes = R.string.play;
        }

        return this.getString(labelRes);

    }

    @Override
    @Nullable
    public String getActionTitle(@NotNull String path) {
        // Returns the label for the secondary action, or null when a file has none. Audio gets the
        // tag editor only where it is supported, video gets save-to-gallery, and every other type
        // gets null; handleItemClick follows the same branches.
        final int titleRes;

        if (SettingsValues.isAudio(path)) {
            if (!StoragePermissionChecker.isTagEditorSupported()) {
                return null;
            }

            titleRes = R.string.action_tag_editor;

        } else {
            if (!SettingsValues.isVideo(path)) {

                return null;
            }
            titleRes = R.string.save_video_to_gallery;
        }

        return this.getString(titleRes);

    }

    @Override
    public @NotNull Class<?> getActivityClass(@Nullable String path) {

        Class<TrackActivity> trackClass = TrackActivity.class;

        // A null path counts as audio, so TrackActivity is the default; any other non-audio path,
        // not only video, maps to PlayerActivity.
        return (path == null || SettingsValues.isAudio(path)) ? trackClass
                : PlayerActivity.class;

    }



    @Override
    public int getLayoutId() {
        return R.layout.external_storage_manager_fragment;
    }

    @Override
    @NotNull
    public String getSavedPathKey() {
        return "PICKED_PATH_EXTERNAL_STORAGE_MANAGER";
    }

    // Falls back to the default folder when the saved one is empty or no longer a directory.
    @Override
    public String getHomePath() {
        // The resolved default is written back to "home_folder", so later calls read it straight
        // away. For example, a saved folder that has since been deleted gives the default folder,
        // and the default is then stored.
        PreferenceStore store = this.preferenceStore;
        String homeFolder = store.prefs.getString("home_folder", "");
        Intrinsics.checkNotNull(homeFolder);
        if (homeFolder.length() == 0 || !new File(homeFolder).isDirectory()) {
            homeFolder = PdfConstants.getDefaultHomeFolder(store.context);
            Intrinsics.checkNotNullParameter(homeFolder, "homeFolder");
            store.prefs.edit().putString("home_folder", homeFolder).apply();
        }
        return homeFolder;
    }

    @Override
    public void onAttach(@NotNull Context context) {
        // Takes each dependency from the settings component by hand; this runs before onCreate,
        // which needs eventBus to be set.
        Intrinsics.checkNotNullParameter(context, "context");
        super.onAttach(context);
        SettingsComponent component = (SettingsComponent) ActivityUtils.getComponent(this);
        this.analyticsTracker = component.analyticsService();
        this.preferenceStore = component.getPreferenceStore();
        this.fileSystemService = component.fileSystemServiceProvider.get();

        MediaSaver mediaSaver = component.getMediaSaver();
        // Dagger's check throws when the component returns null, so a missing binding fails at
        // attach time rather than at first use.
        Preconditions.checkNotNullFromProvides(mediaSaver);

        this.saveToGalleryService = mediaSaver;

        this.analyticsService = component.analyticsService();

        ArchiveExtractor archiveExtractor = component.getArchiveExtractor(component.fileSystemServiceProvider.get());
        Preconditions.checkNotNullFromProvides(archiveExtractor);

        this.zipDecompressService = archiveExtractor;
        this.eventBus = component.eventBusProvider.get();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this, the fragment would not receive the equalizer and import menu callbacks
        // below.
        setHasOptionsMenu(true);
        // The volume keys adjust the music stream while this activity is in the foreground.
        requireActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);
        EventBus eventBus = this.eventBus;
        if (eventBus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventBus");
            throw null;
        }
        // Paired with unregister in onDestroy; the event bus rejects a second registration of the
        // same subscriber, so the pairing must stay one-to-one.
        eventBus.register(this);
        if (MusicService.currentTrack == null) {
            // Restores the saved play queue when the service has no current track.
            StoragePermissionChecker.runInBackground(new Function0() {
                @Override
                public Object invoke() {
                    Context context = ExternalStorageFragment.this.getContext();
                    // getContext can be null if the fragment detached before the background task
                    // ran. The queue is only initialised when the saved queue preferences hold at
                    // least one entry.
                    if (context != null && !MusicHelper.getQueuePreferences(context).getAll().isEmpty()) {
                        MusicHelper.sendIntent(context, "com.brinevo.android.mymedia.action.INIT_QUEUE");
                    }
                    return Unit.INSTANCE;
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus eventBus = this.eventBus;
        if (eventBus == null) {
            Intrinsics.throwUninitializedPropertyAccessException("eventBus");
            throw null;
        }

        // Matches the register call in onCreate, so no bus event reaches a destroyed fragment.
        eventBus.unregister(this);
    }

    @Override
    public void onPrepareOptionsMenu(@NotNull Menu menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");

        super.onPrepareOptionsMenu(menu);
        // Both items must exist in the menu, because the result of findItem is used without a null
        // check.
        menu.findItem(R.id.equalizer).setVisible(true);
        menu.findItem(R.id.import_files).setVisible(false);
    }

    @Override
    public boolean onOptionsItemSelected(@NotNull MenuItem item) {
        Intrinsics.checkNotNullParameter(item, "item");

        if (item.getItemId() == R.id.equalizer) {
            startActivity(new Intent(requireContext(),
                    EqualizerActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each time the fragment resumes, brings the bar up to date from MusicService's static
        // current track and playing flag; this is skipped when the view has no track bar.
        if (findCachedView(
                R.id.current_track_bar) != null) {

            ((CurrentTrackBar) findCachedView(
                    R.id.current_track_bar)).refresh();

            CurrentTrackBar currentTrackBar = (CurrentTrackBar) findCachedView(
                    R.id.current_track_bar);
            currentTrackBar.updateCurrentTrack(MusicService.currentTrack);

            ((CurrentTrackBar) findCachedView(
                    R.id.current_track_bar)).updateTrackState(MusicService.Companion.isPlaying());
        }

    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The result code and data are ignored; only the request code decides the path. Code 1006
        // is the music player opened from the track bar, and 1007 is the video player opened from
        // returnFileResult.
        switch (requestCode) {
            case 1006: {

                // Cleared before anything else, even when no ad is shown, so later pause events
                // can show the music ad again.
                this.musicAdPending = false;
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof AppCompatActivity) {

                    if (!this.getRatingPrompter().showWithOverride((AppCompatActivity) activity, true,
                            AnalyticsLogger.RateSource.AUTO_MUSIC_PLAYED)) {

                        // A null argument makes showMusicInterstitialAd read MusicService's
                        // playing state, so the ad appears only if music is not playing now.
                        this.showMusicInterstitialAd(null);

                    }
                }
                return;
            }
            case 1007: {
                FragmentActivity activity = getActivity();
                if (activity != null && activity instanceof AppCompatActivity) {
                    if (!this.getRatingPrompter().showWithOverride((AppCompatActivity) activity, true,
                            AnalyticsLogger.RateSource.AUTO_VIDEO_PLAYED)) {

                        // Both callbacks clear the field, so the same ad object is not offered
                        // twice.
                        Function0 onDismissed = new Function0() {

                            @Override
                            public Object invoke() {
                                ExternalStorageFragment.this.videoInterstitialAd = null;
                                return Unit.INSTANCE;
                            }

                        };
                        Function0 onFailed = new Function0() {

                            @Override
                            public Object invoke() {
                                ExternalStorageFragment.this.videoInterstitialAd = null;
                                return Unit.INSTANCE;
                            }

                        };
                        this.showInterstitialAd(videoInterstitialAd, onDismissed, onFailed);
                    }
                    return;
                }

                // Reached only when the activity is null or is not an AppCompatActivity; in that
                // case neither a prompt nor an ad is shown.
                break;
            }
            default:
                break;
        }

    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);

        ((CurrentTrackBar) findCachedView(
                R.id.current_track_bar)).setOnClickListener(v -> {
            // The bar opens the music player; its 1006 result may show the music ad.
            musicAdPending = true;
            startActivityForResult(new Intent(requireContext(), TrackActivity.class), 1006);
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing here means a recreated view looks up its own bar instead of reusing the one
        // from the old hierarchy.
        clearCaches();
    }

    @Override
    public void returnFileResult(@NotNull final String path) {
        Intrinsics.checkNotNullParameter(path, "path");
        final FragmentActivity activity = requireActivity();
        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");
        // Branches are checked in order: audio, video, archive, a ".pdf" suffix with case ignored
        // (so "Doc.PDF" opens the viewer), and then the generic opener.
        if (SettingsValues.isAudio(path)) {

            // Track loading runs off the main thread. The PlayTrackTask is posted back to the UI thread
            // with the prepared tracks.
            StoragePermissionChecker.runInBackground(new Function0() {

                @Override
                public Object invoke() {
                    final Function1 onTracksLoaded = new Function1() {


                        @Override
                        public Object invoke(Object loadedTracks) {
                            final ArrayList tracks = (ArrayList) loadedTracks;
                            Intrinsics.checkNotNullParameter(tracks, "tracks");
                            // Tracks are prepared first; once preparation completes, the play task
                            // is posted to the UI thread with the prepared list, the activity and
                            // the chosen path.
                            MusicHelper.prepareTracks(activity, tracks, new Function0() {

                                @Override
                                public Object invoke() {

                                    activity.runOnUiThread(new PlayTrackTask(ExternalStorageFragment.this,
                                            tracks, activity, path, 2));

                                    return Unit.INSTANCE;
                                }
                            });

                            return Unit.INSTANCE;
                        }
                    };

                    // Loads from currentPath, the folder being shown, not from path. The chosen
                    // path is handed to the PlayTrackTask.
                    MusicHelper.loadTracks(activity, currentPath, onTracksLoaded);
                    return Unit.INSTANCE;
                }
            });
        }
        else if (SettingsValues.isVideo(path)) {

            FragmentActivity videoActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(videoActivity, "requireActivity()");
            PreferenceStore store = ActivityUtils.getPreferenceStore(videoActivity);

            // The stored count goes up on every video open before the player starts, because of
            // the pre-increment; for example, the first open stores 1.
            int playCount = store.prefs.getInt("video_play_count" , 0);
            store.prefs.edit().putInt("video_play_count" ,++ playCount).apply();


            // A one-element list with start index 0, so the player starts on the chosen file and
            // no other video in the folder is queued.
            final List videos = CollectionsKt.listOf(new VideoSource.SingleVideo(path, null, Long.valueOf(0L)));
            VideoSource videoSource = new VideoSource(videos, 0);

            String adUnitId = this.getString(
                    R.string.video_interstitial_ad_unit_id);
            Intrinsics.checkNotNullExpressionValue(adUnitId, "getString(R.string.video_interstitial_ad_unit_id)");
            // Loaded while the video plays, so onActivityResult has it when the player returns.
            loadInterstitialAd(adUnitId, ad -> {
                this.videoInterstitialAd = ad;
                return Unit.INSTANCE;
            });
            Intent intent = new Intent(requireActivity(), PlayerActivity.class);
            intent.putExtra("videoSource", videoSource);
            startActivityForResult(intent, 1007);
        } else if (ActivityUtils.isZip(path)) {

            final ArchiveExtractor extractor = this.zipDecompressService;
            if (extractor == null) {
                Intrinsics.throwUninitializedPropertyAccessException("zipDecompressService");
                throw null;
            } else {
                // currentPath is read now, so the extraction goes to the folder that was shown
                // when the user acted, even if they navigate away before it finishes.
                final String destination = currentPath;
                Context context = this.requireContext();
                Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
                Function1 callback = new Function1() {
                    @Override
                    public Object invoke(Object extracted) {
                        // Only a successful extraction refreshes the list, and the refresh is
                        // posted to the UI thread. requireActivity throws if the fragment has
                        // detached by the time this runs.
                        if ((Boolean) extracted) {
                            Activity extractActivity = ExternalStorageFragment.this.requireActivity();
                            extractActivity.runOnUiThread(() -> refreshItems());
                        }
                        return Unit.INSTANCE;
                    }
                };
                extractor.extract(path, destination, context, this,
                        callback);
            }
        }
        else if (StringsKt.endsWith(path, ".pdf", true)) {
            Intent intent = new Intent(requireActivity(), PDFViewerActivity.class);
            // The viewer activity reads the path under this extra key.
            intent.putExtra("real_file_path_2", path);
            startActivity(intent);

        } else {

            FragmentActivity openActivity = requireActivity();
            Intrinsics.checkNotNullExpressionValue(openActivity, "requireActivity()");
            SettingsValues.openFile(openActivity, null, path, true, 0);
        }
    }

    /**
     * Saves the video through MediaSaver. On success it logs the save and offers the rating prompt
     * when the host is an AppCompatActivity; on failure it does nothing.
     */
    public void saveToGallery(String path) {
        MediaSaver mediaSaver = this.saveToGalleryService;
        if (mediaSaver == null) {
            Intrinsics.throwUninitializedPropertyAccessException("saveToGalleryService");
            throw null;
        } else {

            Context context = this.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");

            Function1 done = new Function1() {
                @Override
                public Object invoke(Object saved) {

                    if (((Boolean) saved)) {
                        AnalyticsTracker tracker = ExternalStorageFragment.this.analyticsService;
                        if (tracker != null) {
                            tracker.logSaveVideo();
                            FragmentActivity activity = ExternalStorageFragment.this.getActivity();
                            if (activity != null) {
                                if (activity instanceof AppCompatActivity) {
                                    getRatingPrompter().showWithOverride((AppCompatActivity) activity, true,
                                            AnalyticsLogger.RateSource.SAVE_VIDEO_TO_CAMERA_ROLL);
                                }
                            }
                        } else {
                            Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
                            throw null;
                        }

                    }
                    return Unit.INSTANCE;
                }
            };
            mediaSaver.saveVideoToGallery(context, path, done);
        }
    }
    @Override
    public void handleItemClick(final String path) {
       Intrinsics.checkNotNullParameter(path, "path");
        if (SettingsValues.isAudio(path)) {
            if (!StoragePermissionChecker.isTagEditorSupported()) {
                return;
            }
            Intent intent =new Intent(this.getActivity(), SongTagEditorActivity.class);
            intent.putExtra("extra_path", path);
            startActivity(intent);

        } else {
            if (!SettingsValues.isVideo(path)) {
                return;
            }
            if (StoragePermissionChecker.canSaveWithoutPermission()) {
                saveToGallery(path);
               return;
            }

            Function1 onPermissionResult = new Function1() {


                @Override
                public Object invoke(Object granted) {

                    if (((Boolean) granted)) {
                       saveToGallery(path);
                    } else {

                        FragmentActivity activity = ExternalStorageFragment.this.requireActivity();
                        Intrinsics.checkNotNullExpressionValue(activity, "requireActivity()");

                        final String message = ExternalStorageFragment.this
                                .getString(R.string.must_give_permission_to_save_to_gallery);
                        Intrinsics.checkNotNullExpressionValue(message,
                                "getString(R.string.must_\u2026ssion_to_save_to_gallery)");

                        ActivityUtils.showToast(activity, Toast.LENGTH_LONG, message);
                    }

                    return Unit.INSTANCE;
                }

            };

            this.requestStoragePermissions(onPermissionResult);

        }
    }


    /**
     * Delivered on the main thread because it touches the view; it does nothing while the fragment
     * has no track bar.
     */
    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void trackChangedEvent(@NotNull TrackChangedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        if (this.findCachedView(
                R.id.current_track_bar) == null) {

        } else {

            ((CurrentTrackBar) this.findCachedView(
                    R.id.current_track_bar))
                    .updateCurrentTrack(event.track);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void trackStateChanged(@NotNull TrackStateChangedEvent event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Loads the ad on play and shows it on pause. For example, a playing=true event with no ad
        // held starts a load, and the show call then returns because music is playing; a later
        // playing=false event shows the loaded ad unless musicAdPending is set.
        if (findCachedView(
                R.id.current_track_bar) == null) {
            return;
        } else {

            ((CurrentTrackBar) findCachedView(
                    R.id.current_track_bar))
                    .updateTrackState(event.isPlaying);
            if (event.isPlaying && this.musicInterstitialAd == null) {
                this.loadMusicInterstitialAd();
            }
            this.showMusicInterstitialAd(event.isPlaying);
        }
    }

    @Subscribe(
            threadMode = ThreadMode.MAIN
    )
    public final void fileDownloadedEventReceived(@NotNull FilePath event) {
        Intrinsics.checkNotNullParameter(event, "event");
        // Refreshes the shown list on every download event, wherever the file was saved.
        this.refreshItems();
    }

    // Looks up and caches the current track bar; the id argument is not used for the lookup.
    public View findCachedView(int viewId) {

        // Only found views are cached, so a missing bar is looked up again on each call; the
        // method returns null when there is no root view or no bar.
        final LinkedHashMap cache = this.viewCache;

        final Integer key = R.id.current_track_bar;

        View view = (View)cache.get(key);
        if (view == null) {
            View root = this.getView();
            if (root != null) {
                view = root.findViewById(R.id.current_track_bar);
                if (view != null) {
                    cache.put(key, view);
                }
            } else {
                view = null;
            }
        }

        return view;
    }

    public void loadMusicInterstitialAd() {

        String adUnitId = this.getString(
                R.string.external_music_interstitial_ad_unit_id);
        Intrinsics.checkNotNullExpressionValue(adUnitId, "getString(R.string.exter…_interstitial_ad_unit_id)");

        // A load that finishes later replaces any ad already held in musicInterstitialAd.
        Function1 onLoaded = new Function1() {

            @Override
            public Object invoke(Object loaded) {
                InterstitialAd ad = (InterstitialAd)loaded;
                ExternalStorageFragment.this.musicInterstitialAd = ad;
                return Unit.INSTANCE;
            }

        };
        loadInterstitialAd(adUnitId, onLoaded);
    }

    /**
     * A null argument means "read MusicService's current state". The ad is shown only when no
     * music-player return is pending and music is not playing.
     */
    public void showMusicInterstitialAd(Boolean playing) {
        if (this.musicAdPending) {
            return;
        } else {

            if (playing == null) {

                playing = Boolean.valueOf(MusicService.Companion.isPlaying());
            }

            if ((playing).booleanValue())
                return;
            else {

                Function0 onDismissed = new Function0() {

                    @Override
                    public Object invoke() {
                        ExternalStorageFragment.this.musicInterstitialAd = null;
                        return Unit.INSTANCE;
                    }

                };
                Function0 onFailed = new Function0() {

                    @Override
                    public Object invoke() {
                        ExternalStorageFragment.this.musicInterstitialAd = null;
                        return Unit.INSTANCE;
                    }

                };
                this.showInterstitialAd(musicInterstitialAd, onDismissed, onFailed);
            }
        }
    }

    @Override
    public void clearCaches() {
        this.viewCache.clear();
    }
}

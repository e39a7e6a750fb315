/*
 * Full-screen video player screen. onCreate takes a VideoSource from the intent, or builds a
 * one-video source from the intent data. It binds the buttons to onClick and then calls
 * setupPlayer, which creates the PlayerController that holds the player, track selector, data
 * source factory and current playlist index. The activity passes itself to the controller as its
 * PlayerCallback, so the controller can drive the progress bar, the next button and subtitle
 * visibility. onClick, the lifecycle methods and the audio focus listener all share controller and
 * its player, and each checks them for null because setupPlayer may leave controller null and
 * onDestroy clears it.
 */
package com.brinevo.android.mymedia.videoplayer.activities;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.Display;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.MappingTrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.brinevo.android.mymedia.videoplayer.model.VideoSource;
import com.brinevo.android.mymedia.videoplayer.view.MyTrackSelectionView;

import app.cloud.dialog.DialogClickListener;
import host.PlayerCallback;
import listener.ControllerVisibilityListener;
import player.DoubleTapSeekListener;
import player.GestureTouchListener;
import player.PlayerController;
import subtitle.SubtitleAdapter;

import java.util.Arrays;

/**
 * Handles its own button clicks and receives callbacks from PlayerController.
 */
public class PlayerActivity extends AppCompatActivity implements View.OnClickListener, PlayerCallback {


    public PlayerView playerView;
    public ProgressBar progressBar;
    public ImageButton muteButton;
    public ImageButton unmuteButton;
    public ImageButton subtitleButton;
    public ImageButton settingsButton;
    public ImageButton lockButton;
    public ImageButton unlockButton;
    public ImageButton nextButton;
    public ImageButton prevButton;
    public ImageButton retryButton;
    public ImageButton backButton;


    /**
     * Null until setupPlayer gets past its check, and null again after onDestroy.
     */
    public PlayerController controller;
    /**
     * Kept equal to controller.isLocked by setLocked; onBackPressed reads it.
     */
    public boolean locked = false;
    public VideoSource videoSource;
    /**
     * A new dialog is built on each subtitle button press; setSubtitleVisible(true) dismisses it,
     * so that call needs the dialog to exist already.
     */
    public AlertDialog subtitleDialog;
    /**
     * Set in setupPlayer and cleared in onDestroy after audio focus is abandoned.
     */
    public AudioManager audioManager;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_player);
        Intent intent = getIntent();
        // Callers that pass a whole playlist use the extra key "videoSource".
        videoSource =  intent.getParcelableExtra("videoSource");
        // Without the extra, the intent must carry data, because uri is dereferenced below without
        // a check.
        if (videoSource == null){
            Uri uri = intent.getData();
            String url = null;
            if (Intent.ACTION_VIEW.equals(intent.getAction())){
                url = uri.toString();
            }else {
                url = uri.getPath();
            }
            // The single video goes into a one-element list, so the rest of the code treats it
            // like any playlist.
            VideoSource.SingleVideo video = new VideoSource.SingleVideo(url,null,0L);
            videoSource  = new VideoSource(Arrays.asList(video),0);
        }

        playerView = findViewById(R.id.demo_player_view);
        progressBar = findViewById(R.id.progress_bar);
        muteButton = findViewById(R.id.btn_mute);
        unmuteButton = findViewById(R.id.btn_unMute);
        subtitleButton = findViewById(R.id.btn_subtitle);
        settingsButton = findViewById(R.id.btn_settings);
        lockButton = findViewById(R.id.btn_lock);
        unlockButton = findViewById(R.id.btn_unLock);
        nextButton = findViewById(R.id.btn_next);
        prevButton =  findViewById(R.id.btn_prev);
        retryButton = findViewById(R.id.retry_btn);
        backButton  = findViewById(R.id.btn_back);


        // Hidden here as well as in setupPlayer, so subtitles also stay hidden when setupPlayer
        // returns early.
        playerView.getSubtitleView().setVisibility(View.GONE);


        muteButton.setOnClickListener(this);
        unmuteButton.setOnClickListener(this);
        subtitleButton.setOnClickListener(this);
        settingsButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        prevButton.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        // Runs last because setupPlayer and updateSubtitleIcon use the views bound above.
        setupPlayer();
    }

    /**
     * Returns early with a toast when there is no video list, so controller stays null, or keeps
     * its earlier value on retry. The null checks in onClick, setLocked, setMuted and the lifecycle
     * methods cover that case.
     */
    public final void setupPlayer() {
        if (videoSource.videos==null){
            Toast.makeText(this, "can not play video", Toast.LENGTH_SHORT).show();
            return;
        }
        // Passing this as the callback lets the controller call setProgressVisible, setNextEnabled
        // and setSubtitleVisible.
        controller = new PlayerController(playerView, getApplicationContext(),videoSource, this);
        // Must come after the controller exists, because it reads the controller's current video.
        updateSubtitleIcon();
        audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);

        // Don't show subtitle when activity first opens
        playerView.getSubtitleView().setVisibility(View.GONE);

        // Store the screen width and route touches on the player view through a gesture detector
        Display display = ((WindowManager) controller.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        display.getMetrics(metrics);
        // width is filled in before the touch listener is attached, so it is set before any
        // gesture arrives.
        controller.width = metrics.widthPixels;
        GestureDetector gestureDetector = new GestureDetector(controller.context, new DoubleTapSeekListener(controller));
        controller.playerView.setOnTouchListener(new GestureTouchListener(gestureDetector));

        // The listener gets the activity, so it can act on the activity's views when the controls
        // show or hide.
        playerView.setControllerVisibilityListener(
                new ControllerVisibilityListener(this)
        );
    }

    /**
     * Returns true when the current video's subtitle list is null or empty, and sets the button
     * image to match. The subtitle case uses the result as its guard, and the next and previous
     * cases call it to refresh the icon after the video changes.
     */
    public final boolean updateSubtitleIcon() {
        boolean noSubtitles;
        if (controller.getCurrentVideo().subtitles == null || controller.getCurrentVideo().subtitles.size() == 0) {
            subtitleButton.setImageResource(R.drawable.exo_no_subtitle_btn);
            noSubtitles =true;
        } else {
            subtitleButton.setImageResource(R.drawable.exo_subtitle_btn);
            noSubtitles =false;
        }
        return noSubtitles;
    }

    /**
     * Also copies lock into controller.isLocked. While locked, back presses are ignored and the
     * unlock button is shown.
     */
    public final void setLocked(boolean lock) {
        // Also covers a click that arrives after onDestroy has cleared controller.
        if (controller == null || playerView == null) return;
        controller.isLocked = lock;
        if (lock) {
            locked = true;
            playerView.hideController();
            unlockButton.setVisibility(View.VISIBLE);
        } else {
            locked = false;
            playerView.showController();
            unlockButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        // Without a controller only back and retry act.
        if (controller == null && view.getId() != R.id.btn_back && view.getId() != R.id.retry_btn) return;
        // Every case except back and retry can use controller here, because the check above lets
        // only those two through without one.
        switch (view.getId()) {
            case R.id.exo_rew:
                controller.seek(0L, true);
                break;
            // Retry builds a new controller. The progress bar is shown even if setupPlayer
            // returned early with its toast.
            case R.id.retry_btn:
                setupPlayer();
                setProgressVisible(true);
                retryButton.setVisibility(View.GONE);
                break;
            case R.id.btn_back:
                onBackPressed();
                break;
            case R.id.btn_mute:
                controller.setMuted(true);
                break;
            case R.id.btn_unMute:
                controller.setMuted(false);
                break;
            case R.id.btn_lock:
                setLocked(true);
                break;
            case R.id.btn_unLock:
                setLocked(false);
                break;
            // The current video has changed, so the subtitle icon is refreshed.
            case R.id.btn_next:
                controller.playNext();
                updateSubtitleIcon();
                break;
            // At index 0 the current video is restarted. Otherwise the current position is saved
            // and playback moves back one. Example: at index 2 and 95500 ms, videos[2].position
            // becomes 95, currentIndex becomes 1, and a media source for videos[1] is built and
            // prepared; if videos[1] has a saved position, that value goes to seek unchanged.
            case R.id.btn_prev: {
                // With false, setNextEnabled gives the next button its normal image and enables
                // it, since moving back leaves a later video to go to.
                controller.host.setNextEnabled(false);
                int index = controller.currentIndex;
                if (index == 0) {
                    controller.seek(0L, false);
                } else if (index > 0) {
                    // Remember where the current video stopped, in seconds
                    if (controller.getCurrentVideo() != null) {
                        controller.getCurrentVideo().position = controller.player.getCurrentPosition() / 1000L;
                    }
                    // The pre-decrement updates the field before the index is read, so the later
                    // reads of currentIndex see the new value.
                    int previousIndex = --controller.currentIndex;
                    controller.mediaSource = PlayerController.createMediaSource(
                            controller.videoSource.videos.get(previousIndex), controller.dataSourceFactory);
                    // Passing true resets the position, so playback starts from the beginning
                    // unless the seek below moves it.
                    controller.player.setMediaSource(controller.mediaSource, true);
                    controller.player.prepare();
                    if (controller.videoSource.videos.get(controller.currentIndex).position != null) {
                        controller.seek(controller.videoSource.videos.get(controller.currentIndex).position, false);
                    }
                }
                updateSubtitleIcon();
                break;
            }
            case R.id.btn_subtitle:
                 if (controller == null || playerView.getSubtitleView() == null) return;
                // The icon is refreshed and also checked here; with no subtitles the dialog is not
                // built.
                if ( updateSubtitleIcon() ) {
                    Toast.makeText(this, getString(R.string.no_subtitle), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Playback pauses while the dialog is open; in this method only the cancel button
                // sets play-when-ready back to true.
                SimpleExoPlayer player = controller.player;
                if (player != null) {
                    player.setPlayWhenReady(false);
                }
                // Keeps the window full-screen while the dialog shows over the player.
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                        WindowManager.LayoutParams.FLAG_FULLSCREEN);
                AlertDialog.Builder builder = new AlertDialog.Builder(PlayerActivity.this, R.style.MyDialogTheme);
                View subtitleDialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.subtitle_selection_dialog, null);

                builder.setView(subtitleDialogView);
                // Stored in the field so setSubtitleVisible(true) and the listeners below can
                // dismiss it.
                subtitleDialog = builder.create();
                WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
                // The dialog's current window attributes are copied first, so only the size and
                // gravity set next change.
                layoutParams.copyFrom(subtitleDialog.getWindow().getAttributes());
                layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
                layoutParams.gravity = Gravity.CENTER;
                subtitleDialog.getWindow().setAttributes(layoutParams);

                RecyclerView subtitleRecyclerView = subtitleDialogView.findViewById(R.id.subtitle_recycler_view);
                // The adapter gets the controller along with the current video's subtitle list.
                SubtitleAdapter adapter = new SubtitleAdapter(controller.getCurrentVideo().subtitles, controller);
                subtitleRecyclerView.setAdapter(adapter);
                TextView noSubtitleBtn = subtitleDialogView.findViewById(R.id.no_subtitle_text_view);
                noSubtitleBtn.setOnClickListener(v -> {
                    setSubtitleVisible(false);
                    subtitleDialog.dismiss();
                });
                Button cancelDialogBtn = subtitleDialogView.findViewById(R.id.cancel_dialog_btn);
                cancelDialogBtn.setOnClickListener(v -> {
                    subtitleDialog.dismiss();
                    controller.player.setPlayWhenReady(true);
                });
                // Outside touches are ignored, so the dialog closes only through its own buttons
                // or a dismiss from elsewhere.
                subtitleDialog.setCanceledOnTouchOutside(false);
                subtitleDialog.show();
                break;
            case R.id.btn_settings:

                DefaultTrackSelector trackSelector = controller.trackSelector;

                if (trackSelector != null) {
                    MappingTrackSelector.MappedTrackInfo mappedTrackInfo = controller.trackSelector.getCurrentMappedTrackInfo();
                    // Before any tracks are mapped there is nothing to choose, so the click does
                    // nothing.
                    if (mappedTrackInfo == null) {
                        return;
                    }

                    // Stays true only when renderer 0 is a video renderer, or when it is an audio
                    // renderer and no video renderer has any track. Any other type makes it false.
                    boolean allowAdaptive = true;


                    // Examples: renderer 0 is video, so the flag stays true. Renderer 0 is audio
                    // and no video renderer has tracks, so it stays true. Renderer 0 is audio and
                    // video tracks exist, so it becomes false. Renderer 0 is text, so it becomes
                    // false.
                    if (mappedTrackInfo.getRendererType(0) != C.TRACK_TYPE_VIDEO) {
                        if (mappedTrackInfo.getRendererType(0) == C.TRACK_TYPE_AUDIO) {
                            // The best support level among the video renderers; only whether
                            // any of them has tracks matters.
                            int videoSupport = mappedTrackInfo.getTypeSupport(C.TRACK_TYPE_VIDEO);
                            if (videoSupport != MappingTrackSelector.MappedTrackInfo.RENDERER_SUPPORT_NO_TRACKS) {
                                allowAdaptive = false;
                            }
                        } else {
                            allowAdaptive = false;
                        }
                    }


                    if (controller.player != null) {
                        Format format = controller.player.getVideoFormat();
                        // With no video format there is no bitrate to show, so no dialog opens.
                        if (format == null) {
                            return;
                        }

                        long bitrate = format.bitrate;

                        android.app.AlertDialog.Builder dialogBuilder = new android.app.AlertDialog.Builder(this);
                        // A static field, so it is shared by every MyTrackSelectionView instance
                        // and set before this one is inflated.
                        MyTrackSelectionView.bitrate = bitrate;
                        View dialogView = LayoutInflater.from(dialogBuilder.getContext())
                                .inflate(R.layout.exo_track_selection_dialog, null);
                        MyTrackSelectionView selectionView =
                                dialogView.findViewById(R.id.exo_track_selection_view);
                        selectionView.trackSelector = trackSelector;
                        // Index 0 is the same renderer whose type set allowAdaptive above.
                        selectionView.rendererIndex = 0;
                        selectionView.updateViews();
                        DialogClickListener okListener = new DialogClickListener(selectionView, 9);
                        Pair<android.app.AlertDialog, MyTrackSelectionView> dialogPair = Pair.create(
                                dialogBuilder.setView(dialogView)
                                        .setPositiveButton(android.R.string.ok, okListener)
                                        .setNegativeButton(android.R.string.cancel, null).create(),
                                selectionView);
                        // The dialog is built and paired with its selection view, then configured
                        // through the pair before it is shown.
                        dialogPair.second.setShowDisableOption(false);
                        // Adaptive selections are allowed only when allowAdaptive stayed true.
                        dialogPair.second.setAllowAdaptiveSelections(allowAdaptive);
                        dialogPair.first.show();
                    }
                }
                break;

        }
    }

    @Override
    public final void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    public final void onBackPressed() {
        // While locked, back presses from the system and from btn_back are dropped.
        if (locked) return;
        super.onBackPressed();
    }

    // PlayerCallback methods
    @Override
    public final void setProgressVisible(boolean visible) {
        progressBar.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void setNextEnabled(boolean enable) {
        if (enable){
            nextButton.setImageResource(R.drawable.exo_disable_next_btn);
            nextButton.setEnabled(false);
        }else {
            nextButton.setImageResource(R.drawable.exo_next_btn);
            nextButton.setEnabled(true);
        }
    }

    @Override
    public final void setSubtitleVisible(boolean visible) {
        // Also returns after onDestroy has cleared controller.
        if (controller == null || playerView.getSubtitleView() == null) {
            return;
        }
        // Needs subtitleDialog to have been created by the subtitle button before this is called
        // with true.
        if (visible) {

            subtitleDialog.dismiss();
            playerView.getSubtitleView().setVisibility(View.VISIBLE);

        }else {
            playerView.getSubtitleView().setVisibility(View.GONE);
        }

    }

    // Method to switch between mute and unmute
    public final void setMuted(boolean mute) {
        // Only swaps which button is visible: while muted the unmute button shows, otherwise the
        // mute button.
        if (controller == null || playerView == null) return;
        if (mute) {
            muteButton.setVisibility(View.GONE);
            unmuteButton.setVisibility(View.VISIBLE);
        } else {
            unmuteButton.setVisibility(View.GONE);
            muteButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * This same instance is passed to abandonAudioFocus in onDestroy.
     */
    public final AudioManager.OnAudioFocusChangeListener audioFocusListener = new AudioManager.OnAudioFocusChangeListener() {
        @Override
        public final void onAudioFocusChange(int focusState) {
            // A transient loss that may duck falls through to the other losses; a gain changes
            // nothing.
            switch (focusState) {
                // Because case bodies fall through, a duckable transient loss pauses playback just
                // like a full or transient loss; a gain reaches no code that changes anything.
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                    if (controller == null) return;
                case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                case AudioManager.AUDIOFOCUS_LOSS:
                    if (controller == null || controller.player == null) return;
                    controller.player.setPlayWhenReady(false);
                    break;
                case AudioManager.AUDIOFOCUS_GAIN:
                    if (controller == null) return;
                default:
                    break;
            }
        }
    };

    @Override
    public final void onPause() {
        super.onPause();
        // Pausing only clears play-when-ready; the player stays prepared, so onStart and onResume
        // can continue from the same position.
        if (controller != null) {
            if (controller.player != null) {
                controller.player.setPlayWhenReady(false);
            }
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        playerView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE |
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
                        View.SYSTEM_UI_FLAG_FULLSCREEN |
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        if (controller != null) {
            if (controller.player != null) {
                controller.player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * On a fresh start onStart and onResume both run, so setPlayWhenReady(true) is called twice.
     */
    @Override
    public final void onStart() {
        super.onStart();
        if (controller != null) {
            if (controller.player != null) {
                controller.player.setPlayWhenReady(true);
            }
        }
    }

    /**
     * Audio focus is released first. The view is detached before release(), and controller.player is
     * nulled only after the listener call that goes through it.
     */
    @Override
    public final void onDestroy() {
        // Each step checks for null, so running onDestroy with a null controller or player does
        // nothing to the player.
        super.onDestroy();
        if (audioManager != null) {
            audioManager.abandonAudioFocus(audioFocusListener);
            audioManager = null;
        }
        if (controller != null) {
            if (controller.player != null) {
                // Disassociate the PlayerView from the player
                controller.playerView.setPlayer(null);

                controller.player.release();

                // The event listener is removed before the field is cleared, while
                // controller.player still points to the player.
                controller.player.removeListener(controller.eventListener);

                // Set player to null
                controller.player =  null;
            }

            // Finally, set controller to null
            controller = null;
        }
    }


}

package app.transport;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brinevo.android.mymedia.MusicFragment;
import com.brinevo.android.mymedia.filemanager.commons.activities.BaseMyMediaActivity;
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;

import app.compat.PreferenceStore;
import app.filemanager.BaseFileManagerFragment;

import backend.TransportBackend;

import callback.Completer;

import extensions.ActivityUtils;

import json.JsonEncoder;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import media.Track;

import runtime.LogEvent;
import runtime.QueuedItem;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * One Runnable whose behaviour is picked by kind. The meaning of the four fields depends on kind,
 * so callers must pass them in the order each case casts them, or run fails with a
 * ClassCastException.
 */
public final class ScheduledTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override // java.lang.Runnable
    public final void run() {
        boolean z = true;
        switch (this.kind) {
            // The backend is looked up by the item's name. An unregistered name completes the
            // completer with an IllegalArgumentException instead of throwing, so the caller still
            // gets a result.
            case 0: {
                EventScheduler scheduler = (EventScheduler) this.first;
                QueuedItem queuedItem = (QueuedItem) this.second;
                Completer taskCompletionSource = (Completer) this.third;
                LogEvent logEvent = (LogEvent) this.fourth;
                try {
                    TransportBackend backend = scheduler.backendRegistry.get(queuedItem.backendName());
                    if (backend == null) {
                        String message = String.format("Transport backend '%s' is not registered", queuedItem.backendName());
                        EventScheduler.logger.warning(message);
                        taskCompletionSource.complete(new IllegalArgumentException(message));
                    } else {
                        LogEvent encodedEvent = backend.encode(logEvent);
                        // Persisting and scheduling run under the synchronization guard
                        scheduler.workScheduler.submit(new CallbackTask(0, scheduler, queuedItem, encodedEvent));
                        // Success is reported only after submit returns. An exception from encode
                        // or submit goes to the catch below and completes the completer with that
                        // exception.
                        taskCompletionSource.complete(null);
                    }
                } catch (Exception e) {
                    EventScheduler.logger.warning("Error scheduling event " + e.getMessage());
                    taskCompletionSource.complete(e);
                }
                break;
            }
            case 1: {
                MusicFragment musicFragment = (MusicFragment) this.first;
                ArrayList<Track> tracks = (ArrayList) this.second;
                FragmentActivity activity = (FragmentActivity) this.third;
                String path = (String) this.fourth;
                Intrinsics.checkNotNullParameter(musicFragment, "this$0");
                Intrinsics.checkNotNullParameter(tracks, "$tracks");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(path, "$path");
                try {
                    int i = MusicFragment.defaultCode;
                    musicFragment.showInterstitialAd();
                    musicFragment.adShowing = true;
                    FragmentActivity hostActivity = musicFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(hostActivity, "requireActivity()");
                    PreferenceStore preferenceStore = ActivityUtils.getPreferences(hostActivity);
                    // A missing key reads as 0, so the first play stores 1. The counter is raised
                    // before the track lookup, so it also counts plays where no track opens.
                    int playCount = preferenceStore.preferences.getInt("music_play_count", 0) + 1;
                    preferenceStore.preferences.edit().putInt("music_play_count", playCount).apply();
                    Iterator<Track> iterator = tracks.iterator();
                    Track track;
                    // Takes the first track whose path equals path. If none matches, the
                    // NoSuchElementException is swallowed by the catch below, after the ad has
                    // already been shown.
                    do {
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        track = iterator.next();
                    } while (!Intrinsics.areEqual(track.path(), path));
                    Intent intent = new Intent(activity, TrackActivity.class);
                    intent.putExtra("track", new JsonEncoder().toJson(track));
                    intent.putExtra("RESTART_PLAYER", true);
                    musicFragment.startActivityForResult(intent, 1006);
                } catch (Exception ignored) {
                    // Failing to open the player is silently ignored
                }
                break;
            }
            case 2: {
                ArrayList updatedPaths = (ArrayList) this.first;
                BaseMyMediaActivity mediaActivity = (BaseMyMediaActivity) this.second;
                Ref.IntRef fileCountToCopy = (Ref.IntRef) this.third;
                String destination = (String) this.fourth;
                Intrinsics.checkNotNullParameter(updatedPaths, "$updatedPaths");
                Intrinsics.checkNotNullParameter(mediaActivity, "this$0");
                Intrinsics.checkNotNullParameter(fileCountToCopy, "$fileCountToCopy");
                Intrinsics.checkNotNullParameter(destination, "$destination");
                // With no updated paths, the third flag is true only when nothing was to be
                // copied. Otherwise it is true when the copy count is at most the number of
                // updated paths: 2 to copy and 3 updated gives true, 3 to copy and 2 updated gives
                // false. The fourth flag is true only for exactly one updated path.
                if (updatedPaths.isEmpty()) {
                    mediaActivity.listener.refresh(destination, false, fileCountToCopy.element == 0 ? z : false, false);
                } else {
                    mediaActivity.listener.refresh(destination, false, fileCountToCopy.element > updatedPaths.size() ? false : z, updatedPaths.size() == 1 ? z : false);
                }
                break;
            }
            // Every kind other than 0 to 2 lands here. It repeats the case 2 logic but reports
            // through the fragment's listener.
            default: {
                ArrayList updatedPaths = (ArrayList) this.first;
                BaseFileManagerFragment fileManagerFragment = (BaseFileManagerFragment) this.second;
                Ref.IntRef fileCountToCopy = (Ref.IntRef) this.third;
                String destination = (String) this.fourth;
                Intrinsics.checkNotNullParameter(updatedPaths, "$updatedPaths");
                Intrinsics.checkNotNullParameter(fileManagerFragment, "this$0");
                Intrinsics.checkNotNullParameter(fileCountToCopy, "$fileCountToCopy");
                Intrinsics.checkNotNullParameter(destination, "$destination");
                if (updatedPaths.isEmpty()) {
                    fileManagerFragment.fileOperationListener.refresh(destination, false, fileCountToCopy.element == 0 ? z : false, false);
                } else {
                    fileManagerFragment.fileOperationListener.refresh(destination, false, fileCountToCopy.element > updatedPaths.size() ? false : z, updatedPaths.size() == 1 ? z : false);
                }
                break;
            }
        }
    }

    /**
     * kind comes last here, unlike in CallbackTask's constructor.
     */
    public ScheduledTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}

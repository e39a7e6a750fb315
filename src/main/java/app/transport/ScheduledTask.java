/*
 * Runs one of several jobs selected by kind, casting four untyped inputs for each case. Kind 1
 * raises a stored play count, finds the track whose path matches and opens the track player for
 * it. Kind 2 and every other kind ask a file-operation listener, held by an activity or a
 * fragment, to refresh the destination after a copy. The refresh flags are worked out by comparing
 * how many paths changed with how many files were to be copied.
 */
package app.transport;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.brinevo.android.mymedia.GeneralFilesFragment;
import com.brinevo.android.mymedia.filemanager.commons.activities.BaseMyMediaActivity;
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;

import app.compat.PreferenceStore;
import app.filemanager.BaseFileManagerFragment;

import extensions.ActivityUtils;

import com.google.gson.Gson;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import media.Track;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * The constructor takes kind last, after the four inputs.
 */
public final class ScheduledTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    @Override
    public final void run() {
        switch (this.kind) {
            case 1: {
                GeneralFilesFragment musicFragment = (GeneralFilesFragment) this.first;
                ArrayList<Track> tracks = (ArrayList) this.second;
                FragmentActivity activity = (FragmentActivity) this.third;
                String path = (String) this.fourth;
                // These checks throw NullPointerException for a null input, before the try block
                // can catch it.
                Intrinsics.checkNotNullParameter(musicFragment, "this$0");
                Intrinsics.checkNotNullParameter(tracks, "$tracks");
                Intrinsics.checkNotNullParameter(activity, "$activity");
                Intrinsics.checkNotNullParameter(path, "$path");
                try {
                    // The fragment is asked with false about its music ad and then marked as
                    // having one pending, before the player is started.
                    musicFragment.maybeShowMusicInterstitialAd(false);
                    musicFragment.musicAdPending = true;
                    FragmentActivity hostActivity = musicFragment.requireActivity();
                    Intrinsics.checkNotNullExpressionValue(hostActivity, "requireActivity()");
                    PreferenceStore preferenceStore = ActivityUtils.getPreferenceStore(hostActivity);
                    // A missing count reads as 0, so the first play stores 1; apply writes
                    // asynchronously.
                    int playCount = preferenceStore.preferences.getInt("music_play_count", 0) + 1;
                    preferenceStore.preferences.edit().putInt("music_play_count", playCount).apply();
                    // Searches for the first track whose path equals path. With no match,
                    // NoSuchElementException is thrown and caught below, so no player is opened.
                    Iterator<Track> iterator = tracks.iterator();
                    Track track;
                    do {
                        if (!iterator.hasNext()) {
                            throw new NoSuchElementException("Collection contains no element matching the predicate.");
                        }
                        track = iterator.next();
                    } while (!Intrinsics.areEqual(track.path(), path));
                    Intent intent = new Intent(activity, TrackActivity.class);
                    // The track travels as JSON with RESTART_PLAYER set, and request code 1006
                    // marks the result that returns to the fragment.
                    intent.putExtra("track", new Gson().toJson(track));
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
                // copied, and the last flag is false.
                if (updatedPaths.isEmpty()) {
                    mediaActivity.listener.refresh(destination, false, fileCountToCopy.element == 0, false);
                } else {
                    // Otherwise the third flag is true when the copy count does not exceed the
                    // updated count: 3 to copy with 3 updated gives true, while 4 with 3 gives
                    // false. The last flag is true only for exactly one updated path.
                    mediaActivity.listener.refresh(destination, false, fileCountToCopy.element <= updatedPaths.size(), updatedPaths.size() == 1);
                }
                break;
            }
            // Uses the same flag rules as kind 2, but through the fragment's listener.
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
                    fileManagerFragment.fileOperationListener.refresh(destination, false, fileCountToCopy.element == 0, false);
                } else {
                    fileManagerFragment.fileOperationListener.refresh(destination, false, fileCountToCopy.element <= updatedPaths.size(), updatedPaths.size() == 1);
                }
                break;
            }
        }
    }

    public ScheduledTask(Object first, Object second, Object third, Object fourth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }
}

/*
 * Runs on the storage screen once a folder's tracks are loaded. It marks a music ad as pending,
 * raises a play counter kept in preferences, and then opens the music player on the track whose
 * path was tapped. The track is passed to TrackActivity as Gson JSON, and the result comes back to
 * the fragment rather than to the activity.
 */
package tasks;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import app.compat.PreferenceStore;
import app.filemanager.actions.ExternalStorageFragment;

import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;
import com.google.gson.Gson;

import extensions.ActivityUtils;

import java.util.ArrayList;

import media.Track;

/**
 * The device storage screen's audio tap, on the UI thread once the folder's tracks are ready:
 * counts the play and opens the music player on the picked track (request 1006).
 */
public final class PlayTrackTask implements Runnable {
    public final ExternalStorageFragment fragment;
    public final ArrayList<Track> tracks;
    public final FragmentActivity activity;
    public final String path;
    public final int kind;

    public PlayTrackTask(ExternalStorageFragment fragment, ArrayList<Track> tracks, FragmentActivity activity, String path, int kind) {
        this.fragment = fragment;
        this.tracks = tracks;
        this.activity = activity;
        this.path = path;
        this.kind = kind;
    }

    @Override
    public void run() {
        fragment.showMusicInterstitialAd(false);
        // This is set after the call above, so the flag is true whatever that call did.
        fragment.musicAdPending = true;
        PreferenceStore store = ActivityUtils.getPreferenceStore(activity);
        // This is a read-modify-write with 0 as the default, so the first play stores 1. apply()
        // writes asynchronously.
        store.preferences.edit().putInt("music_play_count", store.preferences.getInt("music_play_count", 0) + 1).apply();
        for (Track track : tracks) {
            // Tracks are matched on the exact path string, and the first match wins. If no track
            // matches, nothing opens, but the counter has already risen.
            if (path.equals(track.path())) {
                Intent intent = new Intent(activity, TrackActivity.class);
                // The whole Track is serialized, so TrackActivity must parse the same fields.
                intent.putExtra("track", new Gson().toJson(track));
                intent.putExtra("RESTART_PLAYER", true);
                // Starting from the fragment routes the result to the fragment's onActivityResult.
                fragment.startActivityForResult(intent, 1006);
                return;
            }
        }
    }
}

package com.brinevo.android.mymedia.musicplayer.activities;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import com.axmobileapps.boltbrowser.R;
import com.bumptech.glide.Glide;

import media.Track;

/** Loads a track's embedded cover through Glide. */
public final class TrackCover {
    private TrackCover() {
    }

    /** The embedded picture of the audio file at path, or null. */
    public static byte[] embeddedPicture(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            return retriever.getEmbeddedPicture();
        } catch (Exception e) {
            return null;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void load(Activity activity, Track track, ImageView image, View holder) {
        byte[] picture = embeddedPicture(track.path);
        if (picture == null) {
            image.setImageResource(R.color.track_cover_placeholder);
            return;
        }
        Glide.with(activity).load(picture).placeholder(R.color.track_cover_placeholder).into(image);
    }
}

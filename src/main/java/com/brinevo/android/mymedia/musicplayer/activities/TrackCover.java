/*
 * Puts a track's cover on screen: embeddedPicture reads the picture bytes out of the audio file,
 * and showCover either shows the placeholder or has Glide decode the bytes as a PaletteBitmap,
 * then tints the holder with PaletteColors' pick from its palette. load runs both in order on the
 * calling thread, so the metadata read happens there before Glide takes over.
 */
package com.brinevo.android.mymedia.musicplayer.activities;

import android.app.Activity;
import android.media.MediaMetadataRetriever;
import android.view.View;
import android.widget.ImageView;

import com.axmobileapps.boltbrowser.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

import app.bitmap.PaletteBitmap;
import app.bitmap.PaletteColors;
import media.Track;

/**
 * Loads a track's embedded cover through Glide as a PaletteBitmap (MyMediaGlideModule's
 * transcoder) and tints the holder with the cover's main colour.
 */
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
            // Runs after either return; an exception from release is swallowed so the picture or
            // null still comes back.
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static void load(Activity activity, Track track, ImageView image, View holder) {
        showCover(activity, embeddedPicture(track.path), image, holder);
    }

    /** Shows picture (an encoded image, or null for none) and tints holder with its colour. */
    public static void showCover(Activity activity, byte[] picture, ImageView image, View holder) {
        // Used for the no-picture case and handed to pickSwatchColor as its default.
        final int fallback = activity.getResources().getColor(R.color.track_background);
        if (picture == null) {
            image.setImageResource(R.color.track_cover_placeholder);
            holder.setBackgroundColor(fallback);
            return;
        }
        // with(activity) ties the request to the activity's lifecycle.
        Glide.with(activity).as(PaletteBitmap.class).load(picture).into(new CustomTarget<PaletteBitmap>() {
            @Override
            public void onResourceReady(PaletteBitmap resource, Transition<? super PaletteBitmap> transition) {
                image.setImageBitmap(resource.bitmap);
                holder.setBackgroundColor(PaletteColors.pickSwatchColor(resource.palette, fallback));
            }

            @Override
            public void onLoadCleared(android.graphics.drawable.Drawable placeholder) {
                // Glide may reuse the bitmap after clearing, so the view goes back to the
                // placeholder instead of keeping it.
                image.setImageResource(R.color.track_cover_placeholder);
            }
        });
    }
}

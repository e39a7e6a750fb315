/*
 * A bar that inflates its own content and keeps a copy of the track and play state it shows. It
 * fetches no state itself: its owner must call updateCurrentTrack and updateTrackState, and
 * refresh for the colours. Its clicks only send MusicService.ACTION_PLAYPAUSE through MusicHelper
 * or open TrackActivity.
 */
package com.brinevo.android.mymedia.musicplayer.views;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.musicplayer.activities.TrackActivity;
import com.brinevo.android.mymedia.musicplayer.services.MusicService;

import media.Track;
import music.MusicHelper;

/**
 * The bar under the file lists that shows the current track and its play state. Hidden while no
 * track is loaded; a tap opens TrackActivity, the button plays or pauses.
 */
public class CurrentTrackBar extends RelativeLayout {
    public Track track;
    public boolean playing;

    public CurrentTrackBar(Context context) {
        // Delegates with null attributes so both constructors inflate the content and set the
        // listeners.
        this(context, null);
    }

    public CurrentTrackBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true adds the inflated children directly to this RelativeLayout.
        LayoutInflater.from(context).inflate(R.layout.current_track_bar_content, this, true);
        findViewById(R.id.current_track_play_pause).setOnClickListener(
                v -> MusicHelper.sendIntent(getContext(), MusicService.ACTION_PLAYPAUSE));
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when the view's context is not an
        // Activity.
        setOnClickListener(v -> getContext().startActivity(
                new Intent(getContext(), TrackActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)));
        // Starts hidden until a track is given.
        updateCurrentTrack(null);
    }

    /** Applies the bar's colours. */
    public void refresh() {
        setBackgroundColor(getResources().getColor(R.color.current_track_bar_background));
        ((TextView) findViewById(R.id.current_track_label)).setTextColor(
                getResources().getColor(R.color.current_track_bar_text));
    }

    /** Shows track, or hides the bar when track is null. */
    public void updateCurrentTrack(Track track) {
        this.track = track;
        if (track == null) {
            setVisibility(View.GONE);
            return;
        }
        setVisibility(View.VISIBLE);
        String label = track.title;
        // Example: "Song • Artist"; a null or empty artist leaves just "Song".
        if (track.artist != null && !track.artist.isEmpty()) {
            label = label + " • " + track.artist;
        }
        ((TextView) findViewById(R.id.current_track_label)).setText(label);
    }

    public void updateTrackState(boolean isPlaying) {
        this.playing = isPlaying;
        ((ImageView) findViewById(R.id.current_track_play_pause)).setImageResource(
                isPlaying ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
    }
}

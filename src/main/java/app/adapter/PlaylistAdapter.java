/*
 * Shows a list of tracks and turns taps and drags into player actions. A tap starts MusicService
 * with ACTION_PLAY_TRACK and the tapped track as a JSON string. A move passes the caller's list
 * and both positions to MusicHelper.moveTrack before the row moves on screen. The end of a drag
 * asks the running service to reloadQueue, and the current track's title is drawn bold.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.musicplayer.services.MusicService;
import com.google.gson.Gson;

import java.util.ArrayList;

import app.playlist.ReorderListener;
import media.Track;
import music.MusicHelper;

/**
 * The queue list of TrackActivity: a tap plays the track, a drag (ReorderCallback) moves it and
 * saves the new order.
 */
public final class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ItemViewHolder> implements ReorderListener {
    public final Activity activity;
    /**
     * This is the caller's list itself, not a copy, and positions from the RecyclerView index
     * straight into it.
     */
    public final ArrayList<Track> tracks;
    public Track current;

    public PlaylistAdapter(Activity activity, ArrayList<Track> tracks) {
        this.activity = activity;
        this.tracks = tracks;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.queue_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        final Track track = tracks.get(position);
        holder.title.setText(track.title);
        // Tracks are compared with equals, so while current is null no row is bold.
        holder.title.setTypeface(null, track.equals(current) ? Typeface.BOLD : Typeface.NORMAL);
        holder.artist.setText(track.artist == null ? "" : track.artist);
        // The listener is set again on every bind, so a recycled row plays the track it now shows
        // rather than the one it showed before.
        holder.itemView.setOnClickListener(v -> {
            Intent play = new Intent(activity, MusicService.class);
            play.setAction(MusicService.ACTION_PLAY_TRACK);
            // The service receives the track only as this JSON text and has to parse it back.
            play.putExtra(MusicService.EXTRA_TRACK, new Gson().toJson(track));
            activity.startService(play);
        });
    }

    @Override
    public int getItemCount() {
        return tracks.size();
    }

    public void setCurrent(Track track) {
        current = track;
        // Every row is rebound because both the old and the new current row change weight, and
        // their positions are not tracked.
        notifyDataSetChanged();
    }

    /** Called when a drag ends (ReorderCallback's clearView): the service takes the new order. */
    @Override
    public void onDragFinished() {
        // This is a static field: when it is null no service is running, and the new order is not
        // reloaded.
        MusicService service = MusicService.instance;
        if (service != null) {
            service.reloadQueue();
        }
    }

    @Override
    public void onItemMoved(int fromPosition, int toPosition) {
        // RecyclerView.NO_POSITION is -1, so moves reported for rows that are no longer bound are
        // dropped.
        if (fromPosition < 0 || toPosition < 0) {
            return;
        }
        MusicHelper.moveTrack(activity, tracks, fromPosition, toPosition);
        // The adapter is notified after the list call, so rebinding reads the new order.
        notifyItemMoved(fromPosition, toPosition);
    }

    /** Called when a drag starts (ReorderCallback's onSelectedChanged). */
    @Override
    public void onDragStarted() {
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView artist;

        public ItemViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.queue_item_title);
            artist = itemView.findViewById(R.id.queue_item_artist);
        }
    }
}

/*
 * Lists a video's subtitles as plain text rows and, on a tap, rebuilds the shared
 * PlayerController's media source so the chosen SubRip track plays with the video. The adapter
 * reads and replaces controller.mediaSource, then drives the controller's player and host
 * directly. The player keeps its place because the position is read before the new source is set.
 */
package subtitle;

import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinevo.android.mymedia.videoplayer.model.VideoSource;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.source.MergingMediaSource;
import com.google.android.exoplayer2.source.SingleSampleMediaSource;
import com.google.android.exoplayer2.util.MimeTypes;

import java.util.List;

import player.PlayerController;

/** The rows of the subtitle dialog: a tap adds that subtitle to the playing video. */
public final class SubtitleAdapter extends RecyclerView.Adapter<SubtitleAdapter.Holder> {
    public final List<VideoSource.Subtitle> subtitles;
    public final PlayerController controller;

    public SubtitleAdapter(List<VideoSource.Subtitle> subtitles, PlayerController controller) {
        this.subtitles = subtitles;
        this.controller = controller;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoSource.Subtitle subtitle = subtitles.get(position);
        ((TextView) holder.itemView).setText(subtitle.title);
        // The listener is set again on every bind, so a recycled row always selects the subtitle
        // it now shows.
        holder.itemView.setOnClickListener(v -> select(subtitle));
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return subtitles == null ? 0 : subtitles.size();
    }

    /** Plays the current video again from where it is, merged with the subtitle track. */
    public void select(VideoSource.Subtitle subtitle) {
        // The URL is always typed as SubRip, whatever its extension. SELECTION_FLAG_DEFAULT marks
        // the text track as a default, so the track selector can pick it without a choice by the
        // user.
        MediaItem.Subtitle sub = new MediaItem.Subtitle(Uri.parse(subtitle.url),
                MimeTypes.APPLICATION_SUBRIP, null, C.SELECTION_FLAG_DEFAULT);
        // This is read before setMediaSource, which takes it as the start position. Without it,
        // playback would start from zero.
        long position = controller.player.getCurrentPosition();
        // The current source is wrapped rather than replaced, so a second selection nests another
        // merge over the first. C.TIME_UNSET leaves the subtitle sample's duration unknown.
        controller.mediaSource = new MergingMediaSource(controller.mediaSource,
                new SingleSampleMediaSource.Factory(controller.dataSourceFactory)
                        .createMediaSource(sub, C.TIME_UNSET));
        controller.player.setMediaSource(controller.mediaSource, position);
        controller.player.prepare();
        // Playback resumes on its own after the re-prepare.
        controller.player.setPlayWhenReady(true);
        controller.host.setSubtitleVisible(true);
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public Holder(View itemView) {
            super(itemView);
        }
    }
}

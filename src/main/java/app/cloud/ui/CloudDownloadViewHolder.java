/*
 * Holds the six views of one download row: title, status, progress bar, percent text, remaining
 * time and speed. They are looked up once when the holder is created, so binding reuses them
 * without searching the layout again.
 */
package app.cloud.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import kotlin.jvm.internal.Intrinsics;

public final class CloudDownloadViewHolder extends RecyclerView.ViewHolder {
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView remainingView;
    public final TextView speedView;
    public final TextView statusView;
    public final TextView titleView;

    public CloudDownloadViewHolder(View view) {
        super(view);
        View title = view.findViewById(R.id.titleTextView);
        // Each lookup is null-checked, so a layout missing one of these ids fails when the holder
        // is created rather than later during binding.
        Intrinsics.checkNotNullExpressionValue(title, "itemView.findViewById(R.id.titleTextView)");
        // Each cast assumes the id belongs to a view of that type; any other type throws
        // ClassCastException here.
        this.titleView = (TextView) title;
        View status = view.findViewById(R.id.status_TextView);
        Intrinsics.checkNotNullExpressionValue(status, "itemView.findViewById(R.id.status_TextView)");
        this.statusView = (TextView) status;
        View bar = view.findViewById(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(bar, "itemView.findViewById(R.id.progressBar)");
        this.progressBar = (ProgressBar) bar;
        View progressText = view.findViewById(R.id.progress_TextView);
        Intrinsics.checkNotNullExpressionValue(progressText, "itemView.findViewById(R.id.progress_TextView)");
        this.progressTextView = (TextView) progressText;
        View remaining = view.findViewById(R.id.remaining_TextView);
        Intrinsics.checkNotNullExpressionValue(remaining, "itemView.findViewById(R.id.remaining_TextView)");
        this.remainingView = (TextView) remaining;
        View speed = view.findViewById(R.id.downloadSpeedTextView);
        Intrinsics.checkNotNullExpressionValue(speed, "itemView.findViewById(R.id.downloadSpeedTextView)");
        this.speedView = (TextView) speed;
    }
}

package app.cloud.ui;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;
import kotlin.jvm.internal.Intrinsics;

/**
 * Looks up the views of cloud_download_item once per holder, so binding needs no lookups.
 */
public final class CloudDownloadViewHolder extends RecyclerView.ViewHolder {
    public final ProgressBar progressBar;
    public final TextView progressTextView;
    public final TextView remainingView;
    public final TextView speedView;
    public final TextView statusView;
    public final TextView titleView;

    public CloudDownloadViewHolder(View view) {
        super(view);
        // Each id must exist in the layout and be the cast widget type. Otherwise creating the
        // holder throws, before any bind.
        View findViewById = view.findViewById(R.id.titleTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById, "itemView.findViewById(R.id.titleTextView)");
        this.titleView = (TextView) findViewById;
        View findViewById2 = view.findViewById(R.id.status_TextView);
        Intrinsics.checkNotNullExpressionValue(findViewById2, "itemView.findViewById(R.id.status_TextView)");
        this.statusView = (TextView) findViewById2;
        View findViewById3 = view.findViewById(R.id.progressBar);
        Intrinsics.checkNotNullExpressionValue(findViewById3, "itemView.findViewById(R.id.progressBar)");
        this.progressBar = (ProgressBar) findViewById3;
        View findViewById4 = view.findViewById(R.id.progress_TextView);
        Intrinsics.checkNotNullExpressionValue(findViewById4, "itemView.findViewById(R.id.progress_TextView)");
        this.progressTextView = (TextView) findViewById4;
        View findViewById5 = view.findViewById(R.id.remaining_TextView);
        Intrinsics.checkNotNullExpressionValue(findViewById5, "itemView.findViewById(R.id.remaining_TextView)");
        this.remainingView = (TextView) findViewById5;
        View findViewById6 = view.findViewById(R.id.downloadSpeedTextView);
        Intrinsics.checkNotNullExpressionValue(findViewById6, "itemView.findViewById(R.id.downloadSpeedTextView)");
        this.speedView = (TextView) findViewById6;
    }
}

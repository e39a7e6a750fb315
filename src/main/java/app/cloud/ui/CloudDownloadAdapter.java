/*
 * Shows each DownloadTask in items as a row with its file name, a downloading status, a percent,
 * an estimated remaining time and the current speed. Rows use the cloud_download_item layout
 * through CloudDownloadViewHolder. The adapter reads whatever list is currently assigned to items.
 */
package app.cloud.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.cloud.drive.DownloadTask;
import com.axmobileapps.boltbrowser.R;
import formatting.DownloadUtils;
import kotlin.jvm.internal.Intrinsics;
import java.util.Collections;

import java.util.List;

public final class CloudDownloadAdapter extends RecyclerView.Adapter {
    /**
     * Starts empty. Assigning a new list does not by itself rebind the rows.
     */
    public List items = Collections.emptyList();

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        float progress;
        CloudDownloadViewHolder holder = (CloudDownloadViewHolder) viewHolder;
        Intrinsics.checkNotNullParameter(holder, "holder");
        DownloadTask item = (DownloadTask) items.get(position);
        String title = item.fileName;
        Context context = holder.itemView.getContext();
        holder.titleView.setText(title);
        holder.statusView.setText(context.getString(R.string.downloading));
        Long totalBytes = item.totalBytes;
        if (totalBytes != null) {
            long total = totalBytes.longValue();
            long downloaded = item.bytesDownloaded;
            // With nothing downloaded or a total of 0, progress stays 0, which also avoids
            // dividing by a zero total.
            if (downloaded == 0 || total == 0) {
                progress = 0.0f;
            } else {
                progress = ((float) downloaded) / ((float) total);
            }
        } else {
            progress = 0.0f;
        }
        // The percent is truncated. For example, 512 of 2048 bytes gives 0.25 and 25, and 2047 of
        // 2048 gives 99, not 100.
        int percent = (int) (progress * 100f);
        holder.progressBar.setProgress(percent);
        holder.progressTextView.setText(context.getString(R.string.percent_progress, percent));
        // An unknown total is passed to the estimate as 0.
        long remainingTime = DownloadUtils.estimateRemainingTime(item.bytesDownloaded, totalBytes != null ? totalBytes.longValue() : 0L, item.getSpeed());
        // The value -1 means no estimate, so the field is cleared instead of showing a time.
        if (remainingTime == -1) {
            holder.remainingView.setText("");
        } else {
            holder.remainingView.setText(DownloadUtils.formatRemainingTime(remainingTime, context));
        }
        // A speed of exactly 0 shows an empty speed field.
        if (item.getSpeed() == 0.0f) {
            holder.speedView.setText("");
        } else {
            holder.speedView.setText(DownloadUtils.formatSpeed(context, item.getSpeed()));
        }
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.cloud_download_item, parent, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new CloudDownloadViewHolder(view);
    }
}

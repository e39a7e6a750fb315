/*
 * Holds the download rows that the screen fills, then updates each row by media id through
 * updateItem. A final status, or the cancel button, removes the row and notifies the RecyclerView
 * of that one position. Binding turns an Item's DownloadInfo into text through displayName and
 * statusText. Speed and time left are shown only when known. The cancel button hands the media id
 * to the listener before the row is removed here.
 */
package downloadlist;

import android.content.Context;
import android.text.format.DateUtils;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Objects;

import app.media.DownloadInfo;
import download.DownloadStatus;
import download.FileSystemService;
import extensions.SettingsValues;

/**
 * Rows of the unfinished web downloads: name, status, percent, speed and time left, and a cancel
 * button. Items are matched by media id (Item.mediaId); a finished, failed or canceled one leaves.
 */
public final class DownloadListAdapter extends RecyclerView.Adapter<DownloadListAdapter.Holder> {
    /**
     * List order is adapter position. updateItem and the cancel button both remove by index and
     * notify that same index, and no method here adds rows.
     */
    public final ArrayList<Item> items = new ArrayList<>();
    public final DownloadActionListener listener;
    public final FileSystemService fileSystemService;

    public DownloadListAdapter(DownloadActionListener listener, FileSystemService fileSystemService) {
        this.listener = listener;
        this.fileSystemService = fileSystemService;
    }

    /** One download: its media id, its last state, seconds left (-1 unknown) and speed (bytes/s). */
    public static final class Item {
        public final String mediaId;
        public DownloadInfo info;
        /**
         * -1 means unknown, which onBindViewHolder shows as empty text.
         */
        public long remainingSeconds = -1L;
        /**
         * In bytes per second; 0 or less leaves the speed text empty.
         */
        public float speed;

        public Item(DownloadInfo info) {
            this.mediaId = info.mediaId;
            this.info = info;
        }

        public void update(DownloadInfo info) {
            this.info = info;
        }
    }

    /** A progress report (or a state change with -1 and 0) for the row of its media id. */
    public void updateItem(DownloadInfo info, long remainingSeconds, float speed) {
        // Linear search by media id that touches only the first match. A report for an id with no
        // row does nothing.
        for (int i = 0; i < items.size(); i++) {
            Item item = items.get(i);
            if (!Objects.equals(item.mediaId, info.mediaId)) {
                continue;
            }
            // A final state removes the row instead of updating it. For example, a SUCCESSFUL
            // report for items[2] removes it and notifies removal at 2.
            if (info.status == DownloadStatus.CANCELED || info.status == DownloadStatus.FAILED
                    || info.status == DownloadStatus.SUCCESSFUL) {
                items.remove(i);
                notifyItemRemoved(i);
                return;
            }
            item.update(info);
            item.remainingSeconds = remainingSeconds;
            item.speed = speed;
            notifyItemChanged(i);
            return;
        }
    }

    /** The file's name as saved: the last segment of the local path, decoded, without "-download". */
    public String displayName(DownloadInfo info) {
        // Without a local path the URL is shown instead, or empty text when both are null.
        if (info.path == null) {
            return info.url == null ? "" : info.url;
        }
        String name = fileSystemService.removeDownloadSuffix(SettingsValues.getFileName(info.path));
        try {
            // Decoding turns "my%20file.mp4" into "my file.mp4" and also turns '+' into a space. A
            // malformed escape throws, and the undecoded name is kept.
            return URLDecoder.decode(name, "UTF-8");
        } catch (Exception e) {
            return name;
        }
    }

    @NonNull
    @Override
    public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.download_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull Holder holder, int position) {
        Item item = items.get(position);
        Context context = holder.itemView.getContext();
        DownloadInfo info = item.info;
        holder.title.setText(displayName(info));
        holder.status.setText(statusText(context, info.status));
        // A total size of 0 or less gives an indeterminate bar, since a percentage cannot be
        // measured against it.
        holder.progressBar.setIndeterminate(info.totalSize <= 0);
        holder.progressBar.setProgress(info.progress);
        holder.progress.setText(context.getString(R.string.download_percent, info.progress));
        // The float speed is cut to whole bytes before formatting, so 1536.7 is formatted as 1536.
        holder.speed.setText(item.speed > 0f
                ? context.getString(R.string.download_speed, Formatter.formatFileSize(context, (long) item.speed)) : "");
        // formatElapsedTime writes seconds as clock time; for example, 125 becomes 02:05.
        holder.remaining.setText(item.remainingSeconds >= 0
                ? context.getString(R.string.download_remaining, DateUtils.formatElapsedTime(item.remainingSeconds)) : "");
        holder.cancel.setOnClickListener(v -> {
            // The position is read at click time, not captured at bind time, because earlier
            // removals shift rows. NO_POSITION means the row is already leaving.
            int at = holder.getAdapterPosition();
            if (at == RecyclerView.NO_POSITION) {
                return;
            }
            // The listener gets the id from the current list before the local removal, so it
            // always sees the row it acts on.
            listener.handleItemAction(items.get(at).mediaId);
            items.remove(at);
            notifyItemRemoved(at);
        });
    }

    /**
     * Only in-progress states have text; NONE and the final states give an empty string.
     */
    public static String statusText(Context context, DownloadStatus kind) {
        switch (kind) {
            case PENDING:
                return context.getString(R.string.download_status_pending);
            case PAUSED:
                return context.getString(R.string.download_status_paused);
            case RUNNING:
                return context.getString(R.string.download_status_running);
            default:
                return "";
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up each row's views once at creation, so binding only sets values.
     */
    public static final class Holder extends RecyclerView.ViewHolder {
        public final TextView title;
        public final TextView status;
        public final ProgressBar progressBar;
        public final TextView progress;
        public final TextView remaining;
        public final TextView speed;
        public final View cancel;

        public Holder(View view) {
            super(view);
            title = view.findViewById(R.id.titleTextView);
            status = view.findViewById(R.id.status_TextView);
            progressBar = view.findViewById(R.id.progressBar);
            progress = view.findViewById(R.id.progress_TextView);
            remaining = view.findViewById(R.id.remaining_TextView);
            speed = view.findViewById(R.id.downloadSpeedTextView);
            cancel = view.findViewById(R.id.download_cancel_button);
        }
    }
}

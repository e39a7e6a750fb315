/*
 * Binds a list of DialogItem rows to a RecyclerView. Each row is inflated from dialog_list_item
 * and shows the item's drawable and string-resource title. Taps go to the onItemClick callback,
 * which is read at tap time. The list is held by reference, so a caller that changes it must
 * notify the adapter itself.
 */
package app.recycler;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.axmobileapps.boltbrowser.R;

import java.util.List;

import app.cloud.dialog.DialogItem;
import kotlin.jvm.functions.Function1;

/** The rows of a list dialog: each item's icon and title; a tap goes to onItemClick. */
public final class DialogItemAdapter extends RecyclerView.Adapter<DialogItemAdapter.ItemViewHolder> {

    public final List<DialogItem> items;
    /**
     * Set after construction and may stay null; taps then do nothing.
     */
    public Function1<DialogItem, ?> onItemClick;

    public DialogItemAdapter(List<DialogItem> items) {
        this.items = items;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ItemViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dialog_list_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        DialogItem item = items.get(position);
        holder.icon.setImageDrawable(item.icon);
        // A null icon sets the view to GONE so it takes no space. Both branches set the
        // visibility, so a recycled holder never keeps the previous row's setting.
        holder.icon.setVisibility(item.icon == null ? View.GONE : View.VISIBLE);
        holder.title.setText(item.titleRes);
        // The listener captures this position's item, and rebinding replaces it, so a recycled
        // holder never fires for its old item.
        holder.itemView.setOnClickListener(v -> {
            if (onItemClick != null) {
                onItemClick.invoke(item);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public static final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView icon;
        public final TextView title;

        public ItemViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.dialog_item_icon);
            title = view.findViewById(R.id.dialog_item_title);
        }
    }
}

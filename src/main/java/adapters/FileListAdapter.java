package adapters;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;

import com.brinevo.android.mymedia.filemanager.commons.views.FastScroller;
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;

import java.util.LinkedHashSet;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import theme.ThemeColors;

/**
 * Base of the file list adapters: holds the host, the list and its colours, and the keys of the
 * selected items; a tap on an item passes the item to onItemClick.
 */
public abstract class FileListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final AppCompatActivity activity;
    public final Resources resources;
    public final MyRecyclerView recyclerView;
    public final FastScroller fastScroller;
    public final Function1 onItemClick;
    public final LinkedHashSet<Integer> selectedKeys = new LinkedHashSet<>();
    public int textColor;
    public int accentColor;
    public int iconColor;

    public FileListAdapter(AppCompatActivity activity, MyRecyclerView recyclerView, FastScroller fastScroller, Function1 onItemClick) {
        this.activity = activity;
        this.resources = activity.getResources();
        this.recyclerView = recyclerView;
        this.fastScroller = fastScroller;
        this.onItemClick = onItemClick;
    }

    public abstract int getPositionForKey(int key);

    public abstract Integer getKeyForPosition(int position);

    public abstract void onItemSelected(int position);

    public abstract int getSelectedItemCount();

    public abstract int getSelectableItemCount();

    public abstract boolean isSelectable(int position);

    public abstract void onActionModeCreated();

    public abstract void onActionModeDestroyed();

    public abstract void prepareActionMode(MenuBuilder menu);

    /** Text, accent and icon colours from the app's theme. */
    public void setupColors() {
        textColor = ThemeColors.getTextColorPrimary(activity);
        accentColor = ThemeColors.getAccentColor(activity);
        iconColor = extensions.SettingsValues.getContrastColor(accentColor);
    }

    /** After a column count change the items are laid out again. */
    public void onColumnCountChanged() {
        notifyDataSetChanged();
    }

    public ViewHolder createViewHolder(int layoutId, ViewGroup parent) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false), this);
    }

    /** Items are drawn on the list's own background; a selected frame shows the selector state. */
    public static void setupItemBackground(ViewHolder holder) {
        holder.itemView.setBackgroundColor(android.graphics.Color.TRANSPARENT);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final FileListAdapter adapter;

        public ViewHolder(View view, FileListAdapter adapter) {
            super(view);
            this.adapter = adapter;
        }

        /** Binds the item: a tap passes it to the adapter's click action, then the binder fills the views. */
        public View bind(Object item, boolean allowLongClick, Function2 binder) {
            itemView.setOnClickListener(v -> adapter.onItemClick.invoke(item));
            itemView.setLongClickable(allowLongClick);
            binder.invoke(itemView, getAdapterPosition());
            return itemView;
        }
    }
}

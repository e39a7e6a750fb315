/*
 * Adapter for a cloud folder listing, built on FileListAdapter. It shows CloudFileItem entries in
 * a list or grid layout, chosen once from the folder view preference. Items carry folder or
 * per-extension icons, optional file names and highlighted filter text. For the base class, each
 * item is keyed by the hash code of its file path, which getKeyForPosition and getPositionForKey
 * map back and forth. Binding is delegated to FileItemBinder, which reads the drawables, sizes and
 * flags this constructor prepares.
 */
package app.cloud.ui;

import android.graphics.drawable.Drawable;
import android.view.ViewGroup;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapters.FileListAdapter;
import app.cloud.drive.CloudFileItem;
import app.compat.StoragePermissionChecker;
import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.commons.views.FastScroller;
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;
import storage.FolderPreferenceHolder;
import extensions.SettingsValues;
import kotlin.jvm.internal.Intrinsics;
import extensions.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class CloudFileAdapter extends FileListAdapter {
    public Drawable fileDrawable;
    public Drawable folderDrawable;
    /**
     * Starts empty and is replaced in loadDrawables by the cache from StoragePermissionChecker.
     */
    public HashMap<String, Drawable> iconCache;
    /**
     * Fixed at construction. A later change to the folder preference does not switch an existing
     * adapter's layout.
     */
    public final boolean isListLayout;
    public List<CloudFileItem> listItems;
    /**
     * An empty filter means names are shown without highlighting.
     */
    public String filterText;
    public float smallTextSize;
    public float textSize;
    /**
     * Only affects file cells in the grid layout. List cells and folders always show their names.
     */
    public boolean showFileNames;

    public CloudFileAdapter(AppCompatActivity activity, ArrayList listItems, MyRecyclerView recyclerView, FastScroller fastScroller, SwipeRefreshLayout swipeRefreshLayout, FileClickHandler fileClickHandler) {
        super(activity, recyclerView, fastScroller, fileClickHandler);
        Intrinsics.checkNotNullParameter(listItems, "listItems");
        this.listItems = listItems;
        this.iconCache = new HashMap<>();
        this.filterText = "";
        FolderPreferenceHolder folderPreferences = ActivityUtils.getConfig(activity);
        // The layout preference is looked up by the path key of the first item. When there
        // is no item or no path, the key is empty.
        CloudFileItem firstItem = kotlin.collections.CollectionsKt.firstOrNull(this.listItems);
        String path = "";
        if (firstItem != null) {
            String filePath = firstItem.filePath;
            if (filePath != null) {
                path = SettingsValues.getPathKey(filePath);
            }
        }
        // With an empty list, or a first item without a path, the view type is read for the empty
        // key.
        this.isListLayout = folderPreferences.getFolderViewType(path) == FolderPreferenceHolder.VIEW_TYPE_LIST;
        // Defaults to showing names when the setting has never been stored.
        this.showFileNames = folderPreferences.preferences.getBoolean("display_file_names", true);
        setupColors();
        // loadDrawables tints the folder icon with textColor, so it runs after setupColors.
        loadDrawables();
        this.textSize = ActivityUtils.getTextSize(this.activity);
        // The grid uses 80% of the normal size, for example 20px becomes 16px.
        this.smallTextSize = this.textSize * 0.8f;
        notifyDataSetChanged();
    }

    @Override
    public final int getPositionForKey(int pathHash) {
        int position = 0;
        Iterator iterator = this.listItems.iterator();
        while (true) {
            if (iterator.hasNext()) {
                CloudFileItem item = (CloudFileItem) iterator.next();
                String filePath = item.filePath;
                if ((filePath != null ? filePath.hashCode() : 0) == pathHash) {
                    return position;
                }
                position++;
            } else {
                position = -1;
                return position;
            }
        }
    }

    @Override
    public final Integer getKeyForPosition(int position) {
        CloudFileItem item = kotlin.collections.CollectionsKt.getOrNull(this.listItems, position);
        if (item != null) {
            String filePath = item.filePath;
            if (filePath != null) {
                return Integer.valueOf(filePath.hashCode());
            }
        }
        return null;
    }

    @Override
    public final void onItemSelected(int position) {
    }

    /**
     * Prepares the icons FileItemBinder uses. The folder icon is tinted with textColor and set to
     * alpha 180 of 255. The generic file icon is the fallback for extensions not in the cache.
     */
    public final void loadDrawables() {
        Drawable folderIcon = ActivityUtils.getTintedDrawable(this.resources, R.drawable.ic_folder_vector, this.textColor);
        folderIcon.setAlpha(180);
        this.folderDrawable = folderIcon;
        Drawable fileIcon = this.resources.getDrawable(R.drawable.ic_file_generic);
        Intrinsics.checkNotNullExpressionValue(fileIcon, "resources.getDrawable(R.drawable.ic_file_generic)");
        this.fileDrawable = fileIcon;
        this.iconCache = StoragePermissionChecker.getFileIconCache(this.activity);
    }

    @Override
    public final int getSelectedItemCount() {
        // Always reports no selection, even though isSelectable accepts every position.
        return 0;
    }

    @Override
    public final int getSelectableItemCount() {
        return this.listItems.size();
    }

    @Override
    public final boolean isSelectable(int position) {
        return true;
    }

    @Override
    public final void onActionModeCreated() {
    }

    @Override
    public final void onActionModeDestroyed() {
    }

    @Override
    public final void prepareActionMode(MenuBuilder menu) {
        Intrinsics.checkNotNullParameter(menu, "menu");
    }

    @Override
    public final int getItemCount() {
        return this.listItems.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        CloudFileItem item = this.listItems.get(position);
        // A new FileItemBinder captures this adapter and the item for each bind.
        viewHolder.bind(item, false, new FileItemBinder(this, item));
        // The base class background setup runs after the binder has filled the cell.
        FileListAdapter.setupItemBackground(viewHolder);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layoutId;
        Intrinsics.checkNotNullParameter(parent, "parent");
        // The layout follows isListLayout alone; viewType is not consulted.
        if (this.isListLayout) {
            layoutId = R.layout.cloud_item_file_dir_list;
        } else {
            layoutId = R.layout.cloud_item_file_dir_grid;
        }
        return createViewHolder(layoutId, parent);
    }
}

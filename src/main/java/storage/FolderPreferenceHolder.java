/*
 * Reads view and sort settings from the default shared preferences, where a per-folder key falls
 * back to the global one. Paths are lower-cased for the keys, so "/Foo" and "/foo" share settings,
 * and a null path uses the bare prefix as its key. showHidden is read once in the constructor and
 * is not refreshed.
 */
package storage;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

/**
 * The per-folder view and sort settings of the file lists. View types: 1 grid, 2 list; sort bit
 * 4: by size.
 */
public class FolderPreferenceHolder {
    public static final int VIEW_TYPE_GRID = 1;
    public static final int VIEW_TYPE_LIST = 2;
    public static final int SORT_BY_NAME = 1;
    public static final int SORT_BY_DATE_MODIFIED = 2;
    public static final int SORT_BY_SIZE = 4;
    /**
     * The sort values are bit flags, so SORT_DESCENDING can be ORed with a field: 4 | 1024 = 1028
     * sorts by size, largest first.
     */
    public static final int SORT_DESCENDING = 1024;

    public final Context context;
    public final SharedPreferences sharedPrefs;
    public final SharedPreferences preferences;
    public final boolean showHidden;

    public FolderPreferenceHolder(Context context) {
        // Holding the application context keeps no activity alive.
        this.context = context.getApplicationContext();
        this.sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.context);
        this.preferences = sharedPrefs;
        this.showHidden = sharedPrefs.getBoolean("show_hidden", false);
    }

    public int getFolderViewType(String path) {
        // Example: with no per-folder value and no global view_type stored, this gives
        // VIEW_TYPE_LIST (2).
        return sharedPrefs.getInt("view_type_folder_" + (path == null ? "" : path.toLowerCase()),
                sharedPrefs.getInt("view_type", VIEW_TYPE_LIST));
    }

    public int getFolderSorting(String path) {
        return sharedPrefs.getInt("sort_folder_" + (path == null ? "" : path.toLowerCase()),
                sharedPrefs.getInt("sorting", SORT_BY_NAME));
    }

    public String getOtgTreeUri() {
        return sharedPrefs.getString("otg_tree_uri_2", "");
    }

    /** Columns of the cloud browser's grid (changed by pinch zoom). */
    public int getItemsInGrid() {
        // Gives 3 columns until a pinch zoom stores another count; setItemsInGrid does not check
        // the range.
        return sharedPrefs.getInt("cloud_items_in_grid", 3);
    }

    public void setItemsInGrid(int count) {
        sharedPrefs.edit().putInt("cloud_items_in_grid", count).apply();
    }
}

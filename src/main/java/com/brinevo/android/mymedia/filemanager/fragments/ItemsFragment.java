/*
 * Lists one folder at a time for a screen that supplies the layout, home folder and saved-path
 * key. openPath records the folder and starts a background listing. A result that still belongs to
 * the shown folder is sorted and handed to RefreshItemsRunnable, which leads to updateItems on the
 * UI thread. These steps share currentPath, storedItems, scrollStates and the adapter.
 * Breadcrumbs, pull to refresh and pinch zoom all lead back into openPath or the column count.
 */
package com.brinevo.android.mymedia.filemanager.fragments;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.preference.PreferenceManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import activities.FileOperationsActivity;
import adapters.ItemsAdapter;
import app.analytics.AnalyticsTracker;
import app.filemanager.ClassifyFileAction;
import app.compat.StoragePermissionChecker;
import app.filemanager.GridScrollListener;
import app.filemanager.LoadDirectoryAction;
import app.filemanager.RefreshItemsRunnable;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.commons.views.Breadcrumbs;
import com.brinevo.android.mymedia.filemanager.commons.views.FastScroller;
import com.brinevo.android.mymedia.filemanager.commons.views.MyGridLayoutManager;
import com.brinevo.android.mymedia.filemanager.commons.views.MyRecyclerView;

import extensions.ActivityUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import items.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import models.FileDirItem;

import storage.FolderPreferenceHolder;

/**
 * The folder listing of the file screens: breadcrumbs, a list or grid with pinch zoom and a fast
 * scroller, pull to refresh. Folders are read in the background (LoadDirectoryAction) and shown on
 * the UI thread (RefreshItemsRunnable).
 */
public abstract class ItemsFragment extends Fragment implements Breadcrumbs.Listener {

    /**
     * openPath stores paths here without a trailing slash, except "/".
     */
    public String currentPath = "";
    public int currentViewType = FolderPreferenceHolder.VIEW_TYPE_LIST;
    public ArrayList<ListItem> storedItems = new ArrayList<>();
    /**
     * Layout-manager state per folder path: saved when a folder is left and restored when its
     * items are shown again.
     */
    public HashMap<String, Parcelable> scrollStates = new HashMap<>();
    /**
     * Created by the first updateItems for a view; onViewCreated clears it so a new view gets a
     * new adapter.
     */
    private ItemsAdapter itemsAdapter;

    public abstract int getLayoutId();

    public abstract String getHomePath();

    public abstract String getSavedPathKey();

    /** Opens a file the user tapped. */
    public abstract void returnFileResult(String path);

    public abstract FileOperationsActivity asFileOperations();

    public abstract AnalyticsTracker getAnalyticsTracker();

    /** The long-press menu of an item; the file manager screens fill it. */
    public void showItemMenu(View anchor, ListItem item) {
    }

    /** A tap: a folder opens, a file goes to the screen's own handling. */
    public void itemClicked(ListItem item) {
        if (item.isDirectory) {
            openPath(item.path);
        } else {
            openFile(item.path);
        }
    }

    /** Opens a file as the screen decides and logs its type (ClassifyFileAction). */
    protected void openFile(String path) {
        new ClassifyFileAction(this, path).invoke();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Breadcrumbs breadcrumbs = view.findViewById(R.id.breadcrumbs);
        breadcrumbs.listener = this;
        SwipeRefreshLayout swipe = view.findViewById(R.id.items_swipe_refresh);
        swipe.setOnRefreshListener(this::refreshItems);
        MyRecyclerView list = view.findViewById(R.id.items_list);
        MyGridLayoutManager layoutManager = new MyGridLayoutManager(requireContext(), 1);
        list.setLayoutManager(layoutManager);
        list.setupZoomListener(new GridScrollListener(layoutManager, this));
        FastScroller fastScroller = view.findViewById(R.id.items_fastscroller);
        if (fastScroller != null) fastScroller.setViews(list);
        itemsAdapter = null;

        // The start folder is looked for in order: the saved instance state, then the last folder
        // in preferences, then the home folder when the value is empty or not an existing
        // directory.
        String start = savedInstanceState != null ? savedInstanceState.getString(getSavedPathKey()) : null;
        if (start == null) start = prefs().getString(getSavedPathKey(), "");
        if (start == null || start.isEmpty() || !new File(start).isDirectory()) start = getHomePath();
        openPath(start);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(getSavedPathKey(), currentPath);
    }

    private SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext());
    }

    @Override
    public void breadcrumbClicked(String path) {
        openPath(path);
    }

    public void openPath(String path) {
        openPath(path, false);
    }

    /** Lists path in the background and shows it; a result for a path left meanwhile is dropped. */
    public void openPath(String path, boolean forceRefresh) {
        // Example: "/sdcard/" becomes "/sdcard", while "/" stays as it is because its length is 1.
        String target = path.length() > 1 && path.endsWith("/") ? path.substring(0, path.length() - 1) : path;
        if (getView() != null && !target.equals(currentPath)) {
            MyRecyclerView list = getView().findViewById(R.id.items_list);
            // Scroll state is kept under the folder being left; a refresh of the same folder saves
            // nothing.
            if (list.getLayoutManager() != null) scrollStates.put(currentPath, list.getLayoutManager().onSaveInstanceState());
        }
        currentPath = target;
        if (getContext() != null) prefs().edit().putString(getSavedPathKey(), target).apply();
        StoragePermissionChecker.runInBackground(new LoadDirectoryAction(this, target, new Function2<String, ArrayList<ListItem>, Unit>() {
            @Override
            public Unit invoke(String listedPath, ArrayList<ListItem> items) {
                Activity activity = getActivity();
                // Results for a folder that is no longer current are dropped, so quick taps show
                // only the last folder opened; a detached fragment drops them too.
                if (activity != null && listedPath.equals(currentPath)) {
                    // Sorting happens here, before the list reaches the UI thread.
                    sortItems(items);
                    activity.runOnUiThread(new RefreshItemsRunnable(ItemsFragment.this, items, forceRefresh));
                }
                return Unit.INSTANCE;
            }
        }));
    }

    /** Folders first; then by name, date or size as the folder's sorting says. */
    public void sortItems(ArrayList<ListItem> items) {
        if (getContext() == null) return;
        int sorting = ActivityUtils.getConfig(getContext()).getFolderSorting(currentPath);
        Collections.sort(items, (a, b) -> {
            // Folders stay first even in descending order, because this return comes before the
            // sign flip.
            if (a.isDirectory != b.isDirectory) return a.isDirectory ? -1 : 1;
            int result;
            // Size wins over date, and date wins over name, when several flags are set. Example:
            // size plus descending puts a 5 MB file before a 2 MB one.
            if ((sorting & FolderPreferenceHolder.SORT_BY_SIZE) != 0) {
                result = Long.compare(a.size, b.size);
            } else if ((sorting & FolderPreferenceHolder.SORT_BY_DATE_MODIFIED) != 0) {
                result = Long.compare(a.modified, b.modified);
            } else {
                result = a.name.compareToIgnoreCase(b.name);
            }
            return (sorting & FolderPreferenceHolder.SORT_DESCENDING) != 0 ? -result : result;
        });
    }

    public void refreshItems() {
        openPath(currentPath, true);
    }

    /** A path changed: the list is read again when it is the shown folder or inside it. */
    public void refreshPath(String path) {
        // && binds tighter than ||, so the list reloads for the current folder itself or for any
        // direct child of it.
        if (path.equals(currentPath) || new File(path).getParent() != null && new File(path).getParent().equals(currentPath)) {
            refreshItems();
        }
    }

    public ItemsAdapter getItemsAdapter() {
        return itemsAdapter;
    }

    public static void showItems(ItemsFragment fragment, ArrayList<ListItem> items, boolean forceRefresh) {
        View view = fragment.getView();
        if (view != null) updateItems(view, fragment, forceRefresh, items);
    }

    @SuppressWarnings("unchecked")
    public static void updateItems(View view, ItemsFragment fragment, boolean forceRefresh, ArrayList items) {
        SwipeRefreshLayout swipe = view.findViewById(R.id.items_swipe_refresh);
        // The spinner stops and the breadcrumbs are rebuilt on every call, even when the items
        // turn out unchanged.
        swipe.setRefreshing(false);
        ((Breadcrumbs) view.findViewById(R.id.breadcrumbs)).setBreadcrumb(fragment.currentPath, fragment.currentPath);
        // An unforced list that equals the shown one leaves the adapter alone; a refresh always
        // pushes the new list.
        if (!forceRefresh && fragment.itemsAdapter != null && items.equals(fragment.storedItems)) return;
        fragment.storedItems = (ArrayList<ListItem>) items;
        MyRecyclerView list = view.findViewById(R.id.items_list);
        if (fragment.itemsAdapter == null) {
            fragment.itemsAdapter = new ItemsAdapter(fragment, fragment.storedItems);
            list.setAdapter(fragment.itemsAdapter);
        } else {
            fragment.itemsAdapter.updateItems(fragment.storedItems);
        }
        Parcelable state = fragment.scrollStates.get(fragment.currentPath);
        // This folder's saved scroll position, if any, is reapplied after the items are set.
        if (state != null && list.getLayoutManager() != null) list.getLayoutManager().onRestoreInstanceState(state);
    }

    /** Items from a document tree or OTG listing, hidden ones left out unless shown. */
    public static ArrayList<ListItem> toListItems(ItemsFragment fragment, ArrayList<FileDirItem> items) {
        // Without a context, hidden items are left out.
        boolean showHidden = fragment.getContext() != null && ActivityUtils.getConfig(fragment.requireContext()).showHidden;
        ArrayList<ListItem> result = new ArrayList<>();
        for (FileDirItem item : items) {
            if (!showHidden && item.name.startsWith(".")) continue;
            result.add(new ListItem(item.path, item.name, item.isDirectory, item.children, item.size, item.modified, false));
        }
        return result;
    }

    /** One row for a file; null for a hidden file when hidden files are not shown. */
    @Nullable
    public ListItem getListItemFromFile(File file, boolean properSize, HashMap<String, Long> lastModifieds, boolean countChildren) {
        boolean showHidden = ActivityUtils.getConfig(requireContext()).showHidden;
        String name = file.getName();
        if (!showHidden && name.startsWith(".")) return null;
        boolean isDirectory = file.isDirectory();
        // properSize walks the whole tree through folderSize; otherwise folders report size 0.
        long size = isDirectory ? (properSize ? folderSize(file) : 0L) : file.length();
        int children = 0;
        if (isDirectory && countChildren) {
            File[] list = file.listFiles();
            if (list != null) {
                for (File child : list) {
                    // Only children that would be shown are counted, so hidden ones are left out
                    // unless showHidden is on.
                    if (showHidden || !child.getName().startsWith(".")) children++;
                }
            }
        }
        // Each entry of lastModifieds is used once because it is removed as it is read; without an
        // entry the file's own time is used.
        Long modified = lastModifieds.remove(file.getAbsolutePath());
        return new ListItem(file.getAbsolutePath(), name, isDirectory, children, size,
                modified != null ? modified : file.lastModified(), false);
    }

    private static long folderSize(File folder) {
        long total = 0;
        File[] list = folder.listFiles();
        if (list != null) {
            // An unreadable folder lists as null and adds 0.
            for (File f : list) total += f.isDirectory() ? folderSize(f) : f.length();
        }
        return total;
    }

    private int columnCount() {
        return prefs().getInt("file_column_count", 3);
    }

    public void reduceColumnCount() {
        // Column counts stay within 1..20. The default is 3, so the first reduce stores 2.
        prefs().edit().putInt("file_column_count", Math.max(1, columnCount() - 1)).apply();
        updateViewType();
    }

    public void increaseColumnCount() {
        prefs().edit().putInt("file_column_count", Math.min(20, columnCount() + 1)).apply();
        updateViewType();
    }

    /** Applies the folder's stored view type: one column for a list, the column count for a grid. */
    public void updateViewType() {
        if (getView() == null) return;
        currentViewType = ActivityUtils.getConfig(requireContext()).getFolderViewType(currentPath);
        MyRecyclerView list = getView().findViewById(R.id.items_list);
        ((MyGridLayoutManager) list.getLayoutManager()).setSpanCount(currentViewType == FolderPreferenceHolder.VIEW_TYPE_GRID ? columnCount() : 1);
        if (itemsAdapter != null) itemsAdapter.notifyColumnCountChanged();
    }

    /** Back: the parent folder while above the home folder; false when there is nowhere to go up. */
    public boolean goUp() {
        String home = getHomePath();
        File parent = new File(currentPath).getParentFile();
        // Example with home "/storage/emulated/0": from "/storage/emulated/0/Download" the parent
        // opens, while at home the method returns false. Outside home, the parent opens only when
        // it is readable. startsWith is a plain string-prefix test.
        if (currentPath.equals(home) || parent == null || !currentPath.startsWith(home) && !parent.canRead()) return false;
        openPath(parent.getAbsolutePath());
        return true;
    }
}

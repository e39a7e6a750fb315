/*
 * Applies a freshly loaded list to the fragment. It rebuilds the options menu and shows the items.
 * It then switches the layout if the view type stored for the current folder differs from the one
 * in use.
 */
package app.filemanager;

import android.app.Activity;
import android.content.Context;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.util.ArrayList;

import extensions.ActivityUtils;

public final class RefreshItemsRunnable implements Runnable {
    public final ItemsFragment fragment;
    public final ArrayList files;
    public final boolean forceRefresh;

    public RefreshItemsRunnable(ItemsFragment fragment, ArrayList files, boolean forceRefresh) {
        this.fragment = fragment;
        this.files = files;
        this.forceRefresh = forceRefresh;
    }

    @Override
    public final void run() {
        ItemsFragment fragment = this.fragment;
        ArrayList listItems = this.files;
        boolean forceRefresh = this.forceRefresh;
        Activity activity = fragment.getActivity();
        // A fragment with no activity skips the menu rebuild but still has showItems called.
        if (activity != null) activity.invalidateOptionsMenu();

        ItemsFragment.showItems(fragment, listItems, forceRefresh);
        if (fragment.getContext() != null) {
            int currentViewType = fragment.currentViewType;
            Context context = fragment.requireContext();
            int storedViewType = ActivityUtils.getConfig(context).getFolderViewType(fragment.currentPath);
            // updateViewType runs only when the two values differ, so refreshing a folder already
            // in its stored view type does no layout work.
            if (currentViewType != storedViewType) {
                fragment.updateViewType();
            }
        }
    }
}

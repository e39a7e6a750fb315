package app.filemanager;

import android.app.Activity;
import android.content.Context;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.util.ArrayList;

import extensions.ActivityUtils;

/**
 * Shows a loaded item list and switches the layout if the folder's stored view type has changed.
 */
public final class RefreshItemsRunnable implements Runnable {
    public final ItemsFragment fragment;
    public final ArrayList files;
    public final boolean flag;

    public RefreshItemsRunnable(ItemsFragment itemsFragment, ArrayList arrayList, boolean z) {
        this.fragment = itemsFragment;
        this.files = arrayList;
        this.flag = z;
    }

    @Override
    public final void run() {
        ItemsFragment fragment = this.fragment;
        ArrayList listItems = this.files;
        boolean flag = this.flag;
        Activity activity = fragment.getActivity();
        // The options menu is invalidated before the items are shown.
        if (activity != null) activity.invalidateOptionsMenu();

        ItemsFragment.showItems(fragment, listItems, flag);
        // Without a context, the view type check is skipped and the current layout stays.
        if (fragment.getContext() != null) {
            int currentMode = fragment.currentViewType;
            Context ctx = fragment.requireContext();
            int newMode = ActivityUtils.getConfig(ctx).getFolderViewType(fragment.currentPath);
            // updateViewType runs only when the stored view type for currentPath differs from the
            // one in use.
            if (currentMode != newMode) {
                fragment.updateViewType();
            }
        }
    }
}

package app.filemanager;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.util.ArrayList;

import extensions.ActivityUtils;
import extensions.PdfConstants;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import items.ListItem;
import kotlin.Unit;

/**
 * Runs once the user answers the restricted folder request. On denial it shows a toast and never
 * calls resultCallback.
 */
public final class StoragePermissionResult extends Lambda implements Function1 {
    public final ItemsFragment fragment;
    public final String path;
    public final Function2<String, ArrayList<ListItem>, Unit> resultCallback;

    public StoragePermissionResult(ItemsFragment f, String p, Function2<? super String, ? super ArrayList<ListItem>, Unit> cb) {
        super(1);
        this.fragment = f;
        this.path = p;
        this.resultCallback = (Function2<String, ArrayList<ListItem>, Unit>) cb;
    }

    @Override
    public final Object invoke(Object o) {
        if (!((Boolean) o)) {
            FragmentActivity act = this.fragment.getActivity();
            // The toast is skipped if the fragment has already lost its activity.
            if (act != null) ActivityUtils.showToast(act, com.axmobileapps.boltbrowser.R.string.no_storage_permissions, 0);
        } else {
            Context ctx = this.fragment.getContext(); Intrinsics.checkNotNull(ctx);
            // The view type is read for fragment.currentPath, not for this.path, so the listed
            // folder follows the layout of the folder currently shown.
            boolean isGridMode = ActivityUtils.getConfig(ctx).getFolderViewType(this.fragment.currentPath) == 2;
            Context appCtx = this.fragment.requireContext();
            String p = this.path;
            Context ctx2 = this.fragment.requireContext();
            boolean showHidden = ActivityUtils.getConfig(ctx2).showHidden;

            PdfConstants.listDocumentTreeItems(appCtx, p, showHidden, isGridMode,
                    new FilteredListCallback(this.fragment, this.path, this.resultCallback));
        }
        return Unit.INSTANCE;
    }
}

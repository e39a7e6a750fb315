/*
 * Handles the answer to a restricted-folder access request made while loading a folder. A refusal
 * shows a short no-permission toast and ends without calling resultCallback. A grant lists the
 * folder through the document tree using the current hidden-file and view settings. That listing
 * reaches resultCallback through FilteredListCallback, tagged with path.
 */
package app.filemanager;

import android.content.Context;
import android.widget.Toast;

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
import storage.FolderPreferenceHolder;
import kotlin.Unit;

public final class StoragePermissionResult extends Lambda implements Function1 {
    public final ItemsFragment fragment;
    public final String path;
    public final Function2<String, ArrayList<ListItem>, Unit> resultCallback;

    public StoragePermissionResult(ItemsFragment fragment, String path, Function2<? super String, ? super ArrayList<ListItem>, Unit> resultCallback) {
        super(1);
        this.fragment = fragment;
        this.path = path;
        this.resultCallback = (Function2<String, ArrayList<ListItem>, Unit>) resultCallback;
    }

    @Override
    public final Object invoke(Object granted) {
        if (!((Boolean) granted)) {
            FragmentActivity activity = this.fragment.getActivity();
            // The toast is skipped when the fragment has lost its activity, so a refusal can end
            // with no visible notice.
            if (activity != null) ActivityUtils.showToast(activity, com.axmobileapps.boltbrowser.R.string.no_storage_permissions, Toast.LENGTH_SHORT);
        } else {
            // checkNotNull throws at once if the fragment has been detached by the time access is
            // granted.
            Context context = this.fragment.getContext(); Intrinsics.checkNotNull(context);
            // As with the sorting in LoadDirectoryAction, the view type is read for the fragment's
            // currentPath rather than for path.
            boolean isListView = ActivityUtils.getConfig(context).getFolderViewType(this.fragment.currentPath) == FolderPreferenceHolder.VIEW_TYPE_LIST;
            boolean showHidden = ActivityUtils.getConfig(this.fragment.requireContext()).showHidden;

            PdfConstants.listDocumentTreeItems(this.fragment.requireContext(), this.path, showHidden, isListView,
                    new FilteredListCallback(this.fragment, this.path, this.resultCallback));
        }
        return Unit.INSTANCE;
    }
}

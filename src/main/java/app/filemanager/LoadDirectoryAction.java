/*
 * Fetches the entries of one folder and delivers them as ListItems, together with the folder's
 * path, to a two-argument callback. Restricted folders go through the operations activity's
 * folder-access request and StoragePermissionResult. OTG folders go to the OTG lister wrapped in
 * FilteredListCallback. Anything else is listed in place, and that branch calls back before invoke
 * returns.
 */
package app.filemanager;

import android.app.Activity;
import android.content.Context;


import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import activities.FileOperationsActivity;
import extensions.ActivityUtils;
import extensions.PdfConstants;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import items.ListItem;
import storage.FolderPreferenceHolder;
import kotlin.Unit;

/**
 * Loads one folder. It tries the sources in a fixed order: restricted folder access, then OTG,
 * then the plain file system.
 */
public final class LoadDirectoryAction extends Lambda implements Function0 {
    public final ItemsFragment fragment;
    public final String path;
    public final Function2<String, ArrayList<ListItem>, Unit> callback;

    public LoadDirectoryAction(ItemsFragment fragment, String path, Function2<? super String, ? super ArrayList<ListItem>, Unit> callback) {
        super(0);
        this.fragment = fragment;
        this.path = path;
        this.callback = (Function2<String, ArrayList<ListItem>, Unit>) callback;
    }

    @Override
    public final Object invoke() {
        Activity activity = this.fragment.getActivity();
        // If the fragment has no activity, or its activity is destroyed or finishing, nothing is
        // loaded and the callback is never called.
        if (activity != null && !activity.isDestroyed()) {
            Activity currentActivity = this.fragment.getActivity();
            if (currentActivity != null && !currentActivity.isFinishing()) {
                FolderPreferenceHolder prefs = ActivityUtils.getConfig(this.fragment.requireContext());

                if (PdfConstants.isRestrictedPath(this.fragment.requireContext(), this.path)) {
                    FileOperationsActivity fileOps = this.fragment.asFileOperations();
                    // Throws when asFileOperations returns null, rather than skipping the access
                    // request.
                    Intrinsics.checkNotNull(fileOps);
                    fileOps.requestRestrictedFolderAccess(this.path, new StoragePermissionResult(this.fragment, this.path, this.callback));
                } else {
                    boolean hasOtgPath = PdfConstants.isOtgPath(this.fragment.requireContext(), this.path);
                    // An OTG path with an empty stored tree URI is not sent to the OTG lister; it
                    // falls through to the plain file listing below.
                    if (hasOtgPath && prefs.getOtgTreeUri().length() > 0) {
                        // Sorting is read for the fragment's currentPath, not for path. properSize
                        // is true whenever the SORT_BY_SIZE bit is set, whatever other sort bits
                        // are combined with it.
                        int sorting = ActivityUtils.getConfig(this.fragment.requireContext()).getFolderSorting(this.fragment.currentPath);
                        boolean properSize = (sorting & FolderPreferenceHolder.SORT_BY_SIZE) != 0;

                        PdfConstants.listOtgItems(this.fragment.requireContext(), this.path, prefs.showHidden, properSize,
                                new FilteredListCallback(this.fragment, this.path, this.callback));
                    } else {
                        {
                            // List the folder directly from the file system
                            ItemsFragment fragment = this.fragment;
                            String path = this.path;
                            Function2<String, ArrayList<ListItem>, Unit> callback = this.callback;
                            ArrayList<ListItem> items = new ArrayList<>();
                            // listFiles returns null when path is not a readable directory;
                            // visibleFiles then stays null and the callback receives an empty
                            // list.
                            File[] files = new File(path).listFiles();
                            ArrayList visibleFiles;
                            if (files != null) {
                                ArrayList allFiles = new ArrayList<>(java.util.Arrays.asList(files));
                                visibleFiles = new ArrayList<>();
                                for (Object file : allFiles) {
                                    String name = ((File) file).getName();
                                    // This is a case-sensitive substring test: "clip-download.tmp"
                                    // is hidden, while "clip-Download.tmp" is kept.
                                    if (!kotlin.text.StringsKt.contains(name, "-download", false)) {
                                        visibleFiles.add(file);
                                    }
                                }
                            } else {
                                visibleFiles = null;
                            }
                            // A detached fragment also yields an empty list here rather than no
                            // callback.
                            if (fragment.getContext() != null && visibleFiles != null) {
                                Context context = fragment.requireContext();
                                boolean properSize = (ActivityUtils.getConfig(context).getFolderSorting(fragment.currentPath) & FolderPreferenceHolder.SORT_BY_SIZE) != 0;
                                boolean isListView = ActivityUtils.getConfig(context).getFolderViewType(fragment.currentPath) == FolderPreferenceHolder.VIEW_TYPE_LIST;
                                HashMap<String, Long> lastModifieds = PdfConstants.getLastModifiedMap(context, path);
                                Iterator iterator = visibleFiles.iterator();
                                while (iterator.hasNext()) {
                                    // Entries for which getListItemFromFile returns null are
                                    // dropped, so items can be shorter than visibleFiles.
                                    ListItem item = fragment.getListItemFromFile((File) iterator.next(), properSize, lastModifieds, isListView);
                                    if (item != null) {
                                        items.add(item);
                                    }
                                }
                            }
                            callback.invoke(path, items);
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Wraps value in single quotes and turns each embedded quote into '\'' so a shell reads the
     * result as one literal word; for example, it's becomes 'it'\''s'.
     */
    private static String quoteShellArgument(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}

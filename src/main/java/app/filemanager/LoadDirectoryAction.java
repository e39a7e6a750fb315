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

    public LoadDirectoryAction(ItemsFragment f, String p, Function2<? super String, ? super ArrayList<ListItem>, Unit> cb) {
        super(0);
        this.fragment = f;
        this.path = p;
        this.callback = (Function2<String, ArrayList<ListItem>, Unit>) cb;
    }

    @Override
    public final Object invoke() {
        Activity act = this.fragment.getActivity();
        // If the activity is destroyed or finishing, nothing is loaded and the callback is never
        // called.
        if (act != null && !act.isDestroyed()) {
            Activity act2 = this.fragment.getActivity();
            if (act2 != null && !act2.isFinishing()) {
                Context ctx = this.fragment.requireContext();
                FolderPreferenceHolder prefs = ActivityUtils.getConfig(ctx);

                Context ctx1 = this.fragment.requireContext();
                if (PdfConstants.isRestrictedPath(ctx1, this.path)) {
                    FileOperationsActivity fileOps = this.fragment.asFileOperations();
                    Intrinsics.checkNotNull(fileOps);
                    fileOps.requestRestrictedFolderAccess(this.path, new StoragePermissionResult(this.fragment, this.path, this.callback));
                } else {
                    Context ctx2 = this.fragment.requireContext();
                    boolean hasOtgPath = PdfConstants.isOtgPath(ctx2, this.path);
                    // The OTG branch is taken only when a tree URI has been stored. An empty URI
                    // falls through to the later sources.
                    if (hasOtgPath && prefs.getOtgTreeUri().length() > 0) {
                        Context ctx3 = this.fragment.requireContext();
                        int mode = ActivityUtils.getConfig(ctx3).getFolderSorting(this.fragment.currentPath);
                        // Bit 4 of the sorting flags is read for currentPath, not for the folder
                        // being listed.
                        boolean needsAndroid30Scan = (mode & 4) != 0;

                        Context ctx4 = this.fragment.requireContext();
                        String path0 = this.path;
                        boolean showHidden = prefs.showHidden;

                        PdfConstants.listOtgItems(ctx4, path0, showHidden, needsAndroid30Scan,
                                new FilteredListCallback(this.fragment, path0, this.callback));
                    } else {
                        {
                            // List the folder directly from the file system
                            ItemsFragment itemsFragment = this.fragment;
                            String p = this.path;
                            Function2<String, ArrayList<ListItem>, Unit> cb = this.callback;
                            ArrayList<ListItem> items = new ArrayList<>();
                            // listFiles returns null when the path is not a readable directory.
                            // The callback then still receives an empty list.
                            File[] files = new File(p).listFiles();
                            ArrayList visibleFiles;
                            if (files != null) {
                                ArrayList allFiles = new ArrayList<>(java.util.Arrays.asList(files));
                                visibleFiles = new ArrayList<>();
                                for (Object o : allFiles) {
                                    String name = ((File) o).getName();
                                    if (!kotlin.text.StringsKt.contains(name, "-download", false)) {
                                        visibleFiles.add(o);
                                    }
                                }
                            } else {
                                visibleFiles = null;
                            }
                            // Without a context, the filtered files are dropped and the callback
                            // gets an empty list. The callback is called on every path through
                            // this branch.
                            if (itemsFragment.getContext() != null && visibleFiles != null) {
                                Context ctx3 = itemsFragment.requireContext();
                                boolean sortFlag = (ActivityUtils.getConfig(ctx3).getFolderSorting(itemsFragment.currentPath) & 4) != 0;
                                Context ctx4 = itemsFragment.requireContext();
                                boolean isGridMode = ActivityUtils.getConfig(ctx4).getFolderViewType(itemsFragment.currentPath) == 2;
                                Context ctx5 = itemsFragment.requireContext();
                                // The last-modified map is fetched once per folder and shared by
                                // every item built below.
                                HashMap<String, Long> lastModifieds = PdfConstants.getLastModifiedMap(ctx5, p);
                                Iterator iterator = visibleFiles.iterator();
                                while (iterator.hasNext()) {
                                    ListItem item = itemsFragment.getListItemFromFile((File) iterator.next(), sortFlag, lastModifieds, isGridMode);
                                    // Files for which getListItemFromFile returns null are left
                                    // out of the result.
                                    if (item != null) {
                                        items.add(item);
                                    }
                                }
                            }
                            cb.invoke(p, items);
                        }
                    }
                }
            }
        }
        return Unit.INSTANCE;
    }

    /**
     * Wraps the value in single quotes and turns each embedded quote into '\''. For example, it's
     * becomes 'it'\''s'.
     */
    private static String quoteShellArgument(String value) {
        return "'" + value.replace("'", "'\\''") + "'";
    }
}

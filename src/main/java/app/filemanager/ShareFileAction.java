/*
 * Wraps a single path in a list and starts a ShareFilesTask for it in the background, using the
 * fragment's activity. It then logs a file-manager share event straight away.
 */
package app.filemanager;

import androidx.fragment.app.FragmentActivity;

import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;

import java.util.ArrayList;

import app.compat.StoragePermissionChecker;
import extensions.ShareFilesTask;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.Unit;

/**
 * Hands a one-path task to the background runner and records that it was started.
 */
public final class ShareFileAction extends Lambda implements Function0 {
    public final String path;
    public final ItemsFragment fragment;

    public ShareFileAction(ItemsFragment fragment, String path) {
        super(0);
        this.path = path;
        this.fragment = fragment;
    }

    @Override
    public final Object invoke() {
        // The task takes a list, so the one path becomes a one-element list.
        ArrayList<String> paths = new ArrayList<>();
        paths.add(this.path);
        // requireActivity throws if the fragment is not attached, so invoke must run while it is.
        FragmentActivity activity = this.fragment.requireActivity();
        // The same activity is passed twice, as the ShareFilesTask constructor takes it in two
        // positions.
        ShareFilesTask shareTask = new ShareFilesTask(paths, activity, this.fragment, activity);
        StoragePermissionChecker.runInBackground(shareTask);

        // The tracker call does not depend on the task's result.
        this.fragment.getAnalyticsTracker().logShare(app.analytics.AnalyticsLogger.ShareSource.FILE_MANAGER_SHARE);

        // Returns Unit because Function0 requires an Object result.
        return Unit.INSTANCE;
    }
}

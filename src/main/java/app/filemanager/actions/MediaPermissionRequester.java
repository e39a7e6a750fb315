/*
 * Acts as the result handler for a permission request made for the cloud fragment, and the outcome
 * decides which of its two stored actions runs. After a grant on newer systems, it may make a
 * second request through PermissionManager for a single media permission. Whether that second
 * request is granted or not, it ends in the same onGranted action. The outer onDenied action runs
 * only when the first request is denied.
 */
package app.filemanager.actions;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.compat.StoragePermissionChecker;
import extensions.ActivityUtils;

import com.brinevo.android.mymedia.CloudFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import permissions.PermissionManager;
import permissions.PermissionsResultAction;

/**
 * Chooses between the two actions. onDenied() always runs onDenied, while onGranted() runs onGranted, first
 * asking for READ_MEDIA_IMAGES when it is needed and missing.
 */
public final class MediaPermissionRequester extends PermissionsResultAction {

    public final Function0<Unit> onGranted;
    /**
     * Supplies the context for the permission check and the activity for the follow-up request.
     */
    public final CloudFragment fragment;
    public final Function0<Unit> onDenied;

    public MediaPermissionRequester(Function0<Unit> onGranted, CloudFragment fragment, Function0<Unit> onDenied) {
        this.onGranted = onGranted;
        this.fragment = fragment;
        this.onDenied = onDenied;
    }

    @Override
    public final void onDenied(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        this.onDenied.invoke();
    }

    @Override
    public final void onGranted() {
        // When isTiramisuPlus() is false, the grant alone is enough.
        if (!StoragePermissionChecker.isTiramisuPlus()) {
            this.onGranted.invoke();
        } else {
            Context context = this.fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // If the permission checked here is already held, no second request is made.
            if (ActivityUtils.hasPermission(context, 18)) {
                this.onGranted.invoke();
            } else {
                PermissionManager permissionManager = PermissionManager.getInstance();
                // getActivity() can be null when the fragment is detached, whereas
                // requireContext() above would already have thrown in that state.
                FragmentActivity activity = this.fragment.getActivity();
                String[] permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};

                // Passed to the nested handler, which runs it for both outcomes of the second
                // request.
                Function0<Unit> grantedAction = this.onGranted;
                // Continues with the same action whether the permission is granted or denied
                final class PermissionCallback extends PermissionsResultAction {
                    public final Function0<Unit> action;

                    public PermissionCallback(Function0<Unit> action) {
                        this.action = action;
                    }

                    @Override
                    public final void onGranted() {
                        this.action.invoke();
                    }

                    @Override
                    public final void onDenied(String permission) {
                        Intrinsics.checkNotNullParameter(permission, "permission");
                        this.action.invoke();
                    }
                }
                permissionManager.requestPermissions(activity, permissions, new PermissionCallback(grantedAction));
            }
        }
    }
}

package app.filemanager.actions;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import app.compat.StoragePermissionChecker;
import app.util.ActivityUtils;

import com.brinevo.android.mymedia.CloudFragment;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Chooses between the two actions. a() always runs onDenied, while b() runs onGranted, first
 * asking for READ_MEDIA_IMAGES when it is needed and missing.
 */
public final class MediaPermissionRequester extends w3.e_2 {

    public final Function0<Unit> onGranted;
    public final CloudFragment fragment;
    public final Function0<Unit> onDenied;

    public MediaPermissionRequester(Function0<Unit> onGranted, CloudFragment fragment, Function0<Unit> onDenied) {
        this.onGranted = onGranted;
        this.fragment = fragment;
        this.onDenied = onDenied;
    }

    @Override
    public final void a(String permission) {
        Intrinsics.checkNotNullParameter(permission, "permission");
        this.onDenied.invoke();
    }

    @Override
    public final void b() {
        // Where the media permission is not needed, onGranted runs at once without any prompt.
        if (!StoragePermissionChecker.needsMediaPermission()) {
            this.onGranted.invoke();
        } else {
            Context context = this.fragment.requireContext();
            Intrinsics.checkNotNullExpressionValue(context, "requireContext()");
            // When the permission is already granted there is no second prompt, and onGranted runs
            // directly.
            if (ActivityUtils.isPermissionGranted(context, 18)) {
                this.onGranted.invoke();
            } else {
                // Only READ_MEDIA_IMAGES is requested. From this point onDenied is never used.
                w3.a_2 permissionManager = w3.a_2.b();
                FragmentActivity activity = this.fragment.getActivity();
                String[] permissions = new String[]{"android.permission.READ_MEDIA_IMAGES"};

                Function0<Unit> grantedAction = this.onGranted;
                // Continues with the same action whether the permission is granted or denied
                final class PermissionCallback extends w3.e_2 {
                    public final Function0<Unit> action;

                    public PermissionCallback(Function0<Unit> action) {
                        this.action = action;
                    }

                    @Override
                    public final void b() {
                        this.action.invoke();
                    }

                    @Override
                    public final void a(String permission) {
                        Intrinsics.checkNotNullParameter(permission, "permission");
                        this.action.invoke();
                    }
                }
                permissionManager.e(activity, permissions, new PermissionCallback(grantedAction));
            }
        }
    }
}

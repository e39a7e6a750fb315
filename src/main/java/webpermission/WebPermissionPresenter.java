/*
 * Answers a page's camera and microphone requests in two stages: the site's access, then the app's
 * Android runtime permissions. An origin whose cached grants cover every requested resource skips
 * the dialog. Otherwise an allow/deny dialog feeds RequestPermissionCallback. Runtime permissions
 * go through one ActivityResultLauncher, whose result reaches whatever callback pendingCallback
 * holds from the latest launch.
 */
package webpermission;

import android.Manifest;
import android.content.pm.PackageManager;
import android.webkit.PermissionRequest;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.axmobileapps.boltbrowser.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import app.browser2.BrowserFragment;
import app.browser2.DialogClickListener;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A page asks for the camera or the microphone: an origin that was granted these before gets them
 * (GrantPermissionCallback); otherwise the person is asked (RequestPermissionCallback), and what
 * is granted is cached for the origin (GrantAndCacheCallback). Either way the app's Android
 * permissions are requested first (this class is the ResourceRequester).
 */
public final class WebPermissionPresenter implements ResourceRequester {
    private final BrowserFragment fragment;
    private final ResourceCache resourceCache;
    private final ActivityResultLauncher<String[]> launcher;
    private Function1<? super Boolean, Unit> pendingCallback;

    public WebPermissionPresenter(BrowserFragment fragment, ResourceCache resourceCache) {
        this.fragment = fragment;
        this.resourceCache = resourceCache;
        // It is registered in the constructor because registerForActivityResult must be called
        // before the fragment reaches STARTED.
        this.launcher = fragment.registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), result -> {
            Function1<? super Boolean, Unit> callback = pendingCallback;
            // The field is cleared before the call, so a callback that starts another request can
            // store a fresh one.
            pendingCallback = null;
            if (callback != null) {
                // The result is true only when no requested permission was denied. An empty result
                // map counts as granted.
                callback.invoke(!result.containsValue(Boolean.FALSE));
            }
        });
    }

    /** The Android permissions that a page's resources need. */
    public static HashSet<String> androidPermissions(String[] resources) {
        HashSet<String> permissions = new HashSet<>();
        for (String resource : resources) {
            // Other resource kinds add no Android permission, so a request for them alone yields
            // an empty set.
            if (PermissionRequest.RESOURCE_VIDEO_CAPTURE.equals(resource)) {
                permissions.add(Manifest.permission.CAMERA);
            } else if (PermissionRequest.RESOURCE_AUDIO_CAPTURE.equals(resource)) {
                permissions.add(Manifest.permission.RECORD_AUDIO);
            }
        }
        return permissions;
    }

    public void onPermissionRequest(PermissionRequest request) {
        String origin = request.getOrigin().toString();
        String[] resources = request.getResources();
        HashSet<String> permissions = androidPermissions(resources);
        // The cache is read as an untyped map. An origin never seen gives null and goes to the
        // dialog.
        Set<?> granted = (Set<?>) ((Map<?, ?>) resourceCache.grantedResources).get(origin);
        // Every requested resource must already be cached. For example, a cached camera grant does
        // not cover a request for camera plus microphone.
        if (granted != null && granted.containsAll(Arrays.asList(resources))) {
            // Even a cached origin still goes through the runtime check, because the app's Android
            // permissions may be missing.
            requestResources(permissions, new GrantPermissionCallback(request, resources));
            return;
        }
        RequestPermissionCallback callback = new RequestPermissionCallback(this, permissions, request, resourceCache, origin, resources);
        Function0<Unit> allow = () -> {
            callback.invoke(Boolean.TRUE);
            return Unit.INSTANCE;
        };
        Function0<Unit> deny = () -> {
            callback.invoke(Boolean.FALSE);
            return Unit.INSTANCE;
        };
        // The dialog cannot be cancelled, so every request ends in allow or deny.
        new AlertDialog.Builder(fragment.requireContext())
                .setTitle(R.string.title_permission_request)
                .setMessage(fragment.getString(R.string.message_permission_request, origin, String.join(", ", resources)))
                .setCancelable(false)
                .setPositiveButton(R.string.action_allow, new DialogClickListener(allow, 0))
                .setNegativeButton(R.string.action_deny, new DialogClickListener(deny, 0))
                .show();
    }

    @Override
    public void requestResources(Set<String> permissions, Function1<? super Boolean, Unit> callback) {
        boolean all = true;
        // If any one permission is missing, the whole set is sent to the launcher, including those
        // already granted. An empty set gives true at once.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(fragment.requireContext(), permission) != PackageManager.PERMISSION_GRANTED) {
                all = false;
            }
        }
        if (all) {
            callback.invoke(Boolean.TRUE);
        } else {
            // This is stored for the result handler registered in the constructor, which clears
            // it.
            pendingCallback = callback;
            launcher.launch(permissions.toArray(new String[0]));
        }
    }
}

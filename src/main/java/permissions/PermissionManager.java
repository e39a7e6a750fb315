/*
 * Keeps one shared instance that remembers, for each action, the permissions that were still
 * missing when it asked the system. requestPermissions records the action and asks only for the
 * permissions not yet held. The activity must forward onRequestPermissionsResult to onResult,
 * which settles every pending action the answers cover. Both methods are synchronized on the
 * instance.
 */
package permissions;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Asks for runtime permissions and runs each request's action once the activity passes the
 * answers on (onResult from onRequestPermissionsResult).
 */
public final class PermissionManager {
    private static final int REQUEST_CODE = 1;
    private static PermissionManager instance;

    /** Pending actions, each with the permissions it still waits for. */
    private final Map<PermissionsResultAction, List<String>> pending = new LinkedHashMap<>();

    private PermissionManager() {
    }

    public static synchronized PermissionManager getInstance() {
        if (instance == null) {
            instance = new PermissionManager();
        }
        return instance;
    }

    /** Runs action.onGranted at once when every permission is held; otherwise asks for the rest. */
    public synchronized void requestPermissions(Activity activity, String[] permissions, PermissionsResultAction action) {
        // Without an activity, nothing is asked and the action never runs.
        if (activity == null) {
            return;
        }
        List<String> missing = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                missing.add(permission);
            }
        }
        if (missing.isEmpty()) {
            if (action != null) {
                action.onGranted();
            }
            return;
        }
        if (action != null) {
            // Passing the same action object twice replaces its earlier list. A null action still
            // triggers the system prompt, but nothing runs afterwards.
            pending.put(action, missing);
        }
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), REQUEST_CODE);
    }

    /** The answers to a request: a denial ends an action with onDenied, full grant with onGranted. */
    public synchronized void onResult(String[] permissions, int[] grantResults) {
        // Entries beyond the shorter array are ignored. An empty answer, as when the prompt is
        // interrupted, settles nothing and leaves every action pending.
        int count = Math.min(permissions.length, grantResults.length);
        Iterator<Map.Entry<PermissionsResultAction, List<String>>> it = pending.entrySet().iterator();
        List<Runnable> done = new ArrayList<>();
        while (it.hasNext()) {
            Map.Entry<PermissionsResultAction, List<String>> entry = it.next();
            PermissionsResultAction action = entry.getKey();
            List<String> waiting = entry.getValue();
            String denied = null;
            for (int i = 0; i < count; i++) {
                // Answers for permissions this action did not ask for are skipped, so one result
                // can serve several actions.
                if (!waiting.contains(permissions[i])) {
                    continue;
                }
                if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    waiting.remove(permissions[i]);
                } else {
                    denied = permissions[i];
                    // The first denial ends the scan; grants that came earlier in the loop are
                    // already removed from waiting.
                    break;
                }
            }
            // An action that still lacks permissions this answer did not cover stays pending for a
            // later result.
            if (denied != null) {
                it.remove();
                String permission = denied;
                done.add(() -> action.onDenied(permission));
            } else if (waiting.isEmpty()) {
                it.remove();
                done.add(action::onGranted);
            }
        }
        // Actions run after the loop, so an action that calls requestPermissions again adds to
        // pending without breaking the iterator. The LinkedHashMap order makes them run in request
        // order.
        for (Runnable r : done) {
            r.run();
        }
    }
}

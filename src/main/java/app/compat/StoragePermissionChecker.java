/*
 * Static helpers: version gates read from Build.VERSION.SDK_INT, one shared thread pool for
 * background work, and a map for file icons. BaseFileManagerFragment runs its deletes and renames
 * through runInBackground and asks canSaveWithoutPermission before requesting storage permissions.
 */
package app.compat;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import kotlin.jvm.functions.Function0;

/** SDK-level checks of the storage code, and its one background runner. */
public final class StoragePermissionChecker {

    /**
     * A cached pool makes threads as needed and reuses idle ones, so tasks never wait behind each
     * other.
     */
    private static final ExecutorService BACKGROUND = Executors.newCachedThreadPool();

    private StoragePermissionChecker() {
    }

    /** Runs work on a background thread (the callers post their results back to the UI thread). */
    public static void runInBackground(Function0<?> work) {
        // work::invoke adapts the Kotlin function to a Runnable. Its return value is dropped, and
        // an exception it throws stays on the pool thread instead of reaching the caller.
        BACKGROUND.execute(work::invoke);
    }

    /** Android 10+: the app writes to shared media through MediaStore without a storage permission. */
    public static boolean usesScopedStorage() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /** A video can be put into the gallery without asking for a storage permission (Android 10+). */
    public static boolean canSaveWithoutPermission() {
        return usesScopedStorage();
    }

    /** The tag editor is offered (Android 7+, where the tag library's file access works). */
    public static boolean isTagEditorSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.N;
    }

    public static boolean isTiramisuPlus() {
        // SDK level 33 is Android 13.
        return Build.VERSION.SDK_INT >= 33;
    }

    public static boolean isOreoPlus() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.O;
    }

    /** Icons by file extension for the file lists; filled as the adapters draw them. */
    public static HashMap<String, Drawable> getFileIconCache(Context context) {
        // A new empty map is returned on each call, so nothing in it is shared between calls.
        return new HashMap<>();
    }
}

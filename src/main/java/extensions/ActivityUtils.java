/*
 * Static helpers shared by screens: reaching the application's DI component and preference
 * objects, colouring titles and drawables, showing toasts from any thread, turning URIs into paths
 * or names, and checking permissions by numeric id. getComponent accepts a context, fragment or
 * view and resolves it through contextOf. Preference stores and folder settings are built fresh on
 * each call, not cached.
 */
package extensions;

import android.Manifest;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import app.compat.PreferenceStore;

import com.brinevo.android.mymedia.app.MyMediaApplication;

import di.AppComponent;

import java.io.File;

import models.FileDirItem;

import storage.FolderPreferenceHolder;

/**
 * The app's helpers for activities, fragments and contexts.
 */
public final class ActivityUtils {

    private ActivityUtils() {
    }

    /** The user's browser and app settings (the one SettingsModel). */
    public static prefs.SettingsModel getUserPreferences(android.app.Activity activity) {
        // The cast means this works only when the application object is MyMediaApplication.
        return ((com.brinevo.android.mymedia.app.MyMediaApplication) activity.getApplication())
                .getAppComponent().settingsModelProvider.get();
    }

    /** Text size of file names in pixels (16sp). */
    public static float getTextSize(android.content.Context context) {
        // Example: with a scaled density of 2.0, this returns 32 pixels.
        return android.util.TypedValue.applyDimension(android.util.TypedValue.COMPLEX_UNIT_SP, 16f,
                context.getResources().getDisplayMetrics());
    }

    /** Sets the action bar title in the colour that contrasts with the bar colour. */
    public static void updateActionBarTitle(android.app.Activity activity, String title, int barColor) {
        // A non-AppCompat activity, a missing action bar or a null title leaves the title
        // unchanged.
        if (!(activity instanceof androidx.appcompat.app.AppCompatActivity)) return;
        androidx.appcompat.app.ActionBar actionBar = ((androidx.appcompat.app.AppCompatActivity) activity).getSupportActionBar();
        if (actionBar == null || title == null) return;
        android.text.SpannableString text = new android.text.SpannableString(title);
        // The span covers the whole title, so every character takes the contrast colour.
        text.setSpan(new android.text.style.ForegroundColorSpan(SettingsValues.getContrastColor(barColor)), 0, text.length(), 0);
        actionBar.setTitle(text);
    }

    public static android.graphics.drawable.Drawable getTintedDrawable(android.content.res.Resources resources, int id, int color) {
        // mutate gives this drawable its own state, so the tint does not spread to other users of
        // the same resource. An unknown id throws.
        android.graphics.drawable.Drawable drawable = androidx.core.content.res.ResourcesCompat.getDrawable(resources, id, null).mutate();
        tint(drawable, color);
        return drawable;
    }

    public static void tint(android.graphics.drawable.Drawable drawable, int color) {
        // SRC_IN keeps the drawable's alpha and replaces its colours, so the shape shows entirely
        // in the given colour.
        drawable.mutate().setColorFilter(color, android.graphics.PorterDuff.Mode.SRC_IN);
    }

    /**
     * Anything other than a Fragment or View is cast to Context, so another type throws
     * ClassCastException. A detached fragment throws from requireContext.
     */
    private static Context contextOf(Object owner) {
        if (owner instanceof Fragment) return ((Fragment) owner).requireContext();
        if (owner instanceof View) return ((View) owner).getContext();
        return (Context) owner;
    }

    /** The app's one DI component, from a context, fragment or view; callers cast it to the part they need. */
    public static AppComponent getComponent(Object owner) {
        // Going through the application context means an activity, fragment or view all reach the
        // same component.
        return ((MyMediaApplication) contextOf(owner).getApplicationContext()).appComponent;
    }

    public static PreferenceStore getPreferenceStore(Context context) {
        // A new wrapper on every call; nothing is cached here.
        return new PreferenceStore(context);
    }

    /** The per-folder view/sort settings and the hidden-files switch. */
    public static FolderPreferenceHolder getConfig(Context context) {
        return new FolderPreferenceHolder(context);
    }

    /** Shows a toast from a string resource; safe from any thread. */
    public static void showToast(Context context, int resId, int length) {
        showToast(context, length, context.getString(resId));
    }

    /** Shows a toast with a text; safe from any thread. */
    public static void showToast(Context context, int length, String message) {
        // The application context is used, so a toast posted for later does not hold an activity.
        Context app = context.getApplicationContext();
        // Toasts are made on the main thread. Other threads post the same call to a main-looper
        // Handler, so it shows later, without waiting here.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(app, message, length).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> Toast.makeText(app, message, length).show());
        }
    }

    public static void showErrorToast(Context context, Exception exception) {
        // Falls back to the exception's toString when it has no message, so a bare exception shows
        // its class name.
        showErrorToast(context, Toast.LENGTH_LONG, String.valueOf(exception.getMessage() != null ? exception.getMessage() : exception));
    }

    public static void showErrorToast(Context context, int length, String message) {
        showToast(context, length, "Error: " + message);
    }

    public static boolean isZip(String path) {
        // Locale.ROOT makes the check the same in every device locale, so "A.ZIP" matches; null is
        // never a zip.
        return path != null && path.toLowerCase(java.util.Locale.ROOT).endsWith(".zip");
    }

    /** A file: path, or a content: path of the app's own FileProvider, as a plain file path; else the URI's path. */
    public static String getPathFromUri(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) return uri.getPath();
        String authority = context.getPackageName() + ".fileprovider";
        if (authority.equals(uri.getAuthority()) && uri.getPath() != null) {
            String rest = uri.getPath().replaceFirst("^/files/", "");
            java.io.File base = context.getExternalFilesDir(null);
            if (base != null && !rest.equals(uri.getPath())) return new File(base, rest).getAbsolutePath();
        }
        // Other content URIs try the _data column. A failed query, a missing column or a null
        // value falls through to the raw URI path.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{"_data"}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && cursor.getColumnIndex("_data") >= 0) {
                String data = cursor.getString(cursor.getColumnIndex("_data"));
                if (data != null) return data;
            }
        } catch (Exception ignored) {
        }
        // getPath returns null for an opaque URI, so callers can receive null here.
        return uri.getPath();
    }

    /** The display name of a content URI, else its last path segment. */
    public static String getFileNameFromUri(Context context, Uri uri) {
        // A failed query or a null name falls back to the URI itself.
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                String name = cursor.getString(0);
                if (name != null) return name;
            }
        } catch (Exception ignored) {
        }
        String last = uri.getLastPathSegment();
        // The last segment goes through getFileName; a URI with no segments gets the literal name
        // "file".
        return last == null ? "file" : SettingsValues.getFileName(last);
    }

    public static Uri getUriForFile(Context context, File file, String authority) {
        return FileProvider.getUriForFile(context, authority, file);
    }

    public static String getString(Cursor cursor, String column) {
        // Throws IllegalArgumentException when the cursor lacks the column.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    /** Permission ids as the code passes them: 1 read storage, 2 write storage, 18 images, 19 video, 20 audio. */
    public static boolean hasPermission(Context context, int id) {
        // Ids other than the five listed return false instead of throwing.
        String permission;
        switch (id) {
            case 1: permission = Manifest.permission.READ_EXTERNAL_STORAGE; break;
            case 2: permission = Manifest.permission.WRITE_EXTERNAL_STORAGE; break;
            case 18: permission = "android.permission.READ_MEDIA_IMAGES"; break;
            case 19: permission = "android.permission.READ_MEDIA_VIDEO"; break;
            case 20: permission = "android.permission.READ_MEDIA_AUDIO"; break;
            default: return false;
        }
        return ContextCompat.checkSelfPermission(context, permission) == android.content.pm.PackageManager.PERMISSION_GRANTED;
    }

    /** A plain file the app can reach directly (no SAF, no OTG). */
    public static boolean isDirectAccessPath(FileDirItem item, Context context) {
        // Content URIs never count, and neither does a path that does not exist at the moment of
        // the call.
        return !item.path.startsWith("content://") && new File(item.path).exists();
    }

    /** The bookmark folder with this name; a blank or null name is the root folder. */
    public static bookmarks.Bookmark.BookmarkFolder folderFromName(String name) {
        // Names are trimmed, so " Music " and "Music" give the same folder.
        if (name == null || name.trim().isEmpty()) {
            return bookmarks.Bookmark.BookmarkFolder.ROOT;
        }
        return new bookmarks.Bookmark.BookmarkFolder(name.trim());
    }
}

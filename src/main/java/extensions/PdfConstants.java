/*
 * Storage helpers for the file screens. They sort a path into plain, Android/data-restricted or
 * OTG, turn a path into a document id and URI of the external-storage provider, list granted
 * document trees, and query or change the media store. The sorting reads the OTG root and the
 * granted tree URIs from default shared preferences, so getDocumentId, getTreeUriString and the
 * listers depend on those keys being stored. Listing, deleting and rescanning answer through
 * callbacks that run before the method returns.
 */
package extensions;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import app.compat.DocumentsCursors;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import models.FileDirItem;

/**
 * The storage helpers of the file screens (paths, document trees, media store).
 */
public final class PdfConstants {

    /**
     * Authority of Android's external-storage documents provider; every document URI built here
     * uses it.
     */
    public static final String EXTERNAL_STORAGE_PROVIDER = "com.android.externalstorage.documents";
    /** Preference keys of the document trees the user granted (Android/data and OTG). */
    public static final String ANDROID_DATA_TREE_URI = "android_data_tree_uri_2";
    public static final String OTG_TREE_URI = "otg_tree_uri_2";
    /**
     * Preference key of the filesystem path of the OTG root; empty means no OTG root is known.
     */
    public static final String OTG_PATH = "otg_real_path_2";

    private PdfConstants() {
    }

    private static SharedPreferences prefs(Context context) {
        // Always the application context's default preferences, so every caller reads the same
        // store.
        return PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
    }

    public static String getInternalStoragePath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    public static String getDefaultHomeFolder(Context context) {
        return getInternalStoragePath();
    }

    /** Makes sure the folder exists (creating it and its parents); true when it does afterwards. */
    public static boolean isSafePath(Context context, String path) {
        File folder = new File(path);
        // Creates missing folders as a side effect; an existing plain file at the path gives
        // false.
        return folder.isDirectory() || folder.mkdirs();
    }

    public static boolean pathExists(Context context, String path) {
        return new File(path).exists();
    }

    /** A path of plain files the app may use directly (no document tree needed). */
    public static boolean isRegularPath(Context context, String path) {
        // Anything neither restricted nor on OTG counts as regular, including paths that do not
        // exist.
        return !isRestrictedPath(context, path) && !isOtgPath(context, path);
    }

    /** A path reached only through a granted document tree. */
    public static boolean isSafPath(Context context, String path) {
        return !isRegularPath(context, path);
    }

    /** Android 11+ closes Android/data and Android/obb of other apps to plain file access. */
    public static boolean isRestrictedPath(Context context, String path) {
        // Before Android 11 nothing is restricted.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false;
        String root = getInternalStoragePath();
        String own = root + "/Android/data/" + context.getPackageName();
        String ownObb = root + "/Android/obb/" + context.getPackageName();
        // The app's own data and obb folders stay open. Adding "/" to the prefix keeps a package
        // such as com.app2 from matching com.app.
        if (path.equals(own) || path.startsWith(own + "/") || path.equals(ownObb) || path.startsWith(ownObb + "/")) return false;
        File files = context.getExternalFilesDir(null);
        if (files != null && path.startsWith(files.getParent())) return false;
        // Example with root /storage/emulated/0: /storage/emulated/0/Android/data/other.app/x is
        // restricted on Android 11+, while /storage/emulated/0/Download is not.
        return path.startsWith(root + "/Android/data") || path.startsWith(root + "/Android/obb");
    }

    public static boolean isOtgPath(Context context, String path) {
        String otg = prefs(context).getString(OTG_PATH, "");
        // A prefix match: with OTG root /mnt/usb, every path under it is OTG. An empty stored root
        // matches nothing.
        return otg.length() > 0 && path.startsWith(otg);
    }

    public static boolean isScopedStorage(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static String getTreeUriString(Context context, String path) {
        // Paths that are not OTG use the Android/data tree key, and a missing grant gives an empty
        // string.
        return prefs(context).getString(isOtgPath(context, path) ? OTG_TREE_URI : ANDROID_DATA_TREE_URI, "");
    }

    /** The external-storage provider's id of a path: "primary:Android/data/x" for internal storage. */
    public static String getDocumentId(Context context, String path) {
        // OTG paths are re-rooted on the granted tree's document id. Example: with OTG root
        // /mnt/usb and tree id ABCD:, /mnt/usb/Music/a.mp3 gives rest Music/a.mp3 and id
        // ABCD:Music/a.mp3. The OTG root itself gives the tree id unchanged.
        if (isOtgPath(context, path)) {
            String otg = prefs(context).getString(OTG_PATH, "");
            String treeId = DocumentsContract.getTreeDocumentId(Uri.parse(getTreeUriString(context, path)));
            String rest = path.substring(otg.length()).replaceAll("^/+", "");
            return rest.isEmpty() ? treeId : treeId.replaceAll("/+$", "") + (treeId.endsWith(":") ? "" : "/") + rest;
        }
        // Example: /storage/emulated/0/Android/data/x becomes primary:Android/data/x.
        String rest = path.startsWith(getInternalStoragePath()) ? path.substring(getInternalStoragePath().length()).replaceAll("^/+", "") : path;
        return "primary:" + rest;
    }

    /** Initial location of the Android/data picker (1012). */
    public static Uri documentUri(Context context, String path) {
        // Only data or obb is chosen, by whether the path contains /Android/obb; the rest of the
        // path is not used.
        return DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_PROVIDER, "primary:Android/" + (path.contains("/Android/obb") ? "obb" : "data"));
    }

    /** Initial location of a picker that creates a document in a folder (1011). */
    public static Uri documentUriForPath(Context context, String folder) {
        return DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_PROVIDER, getDocumentId(context, folder));
    }

    /** Initial location of the document-access picker (1014). */
    public static Uri initialUriForPath(Context context, String path) {
        return DocumentsContract.buildDocumentUri(EXTERNAL_STORAGE_PROVIDER, getDocumentId(context, path));
    }

    /** The document of path inside the granted tree, or null. */
    public static DocumentFile getSafDocumentFile(Context context, String path) {
        // With no stored grant there is no document. The id comes from getDocumentId, so it lines
        // up with the ids of the granted tree.
        String tree = getTreeUriString(context, path);
        if (tree.isEmpty()) return null;
        Uri uri = DocumentsContract.buildDocumentUriUsingTree(Uri.parse(tree), getDocumentId(context, path));
        // fromSingleUri builds a handle without checking that the document exists; exists() on it
        // tells whether it does.
        return DocumentFile.fromSingleUri(context, uri);
    }

    private static void listTree(Context context, String path, boolean showHidden, String treeUri,
                                 Function1<? super ArrayList<FileDirItem>, Unit> callback) {
        // The callback always runs, with an empty list when there is no tree or the query fails.
        ArrayList<FileDirItem> items = new ArrayList<>();
        if (!treeUri.isEmpty()) {
            Uri tree = Uri.parse(treeUri);
            String parentId = getDocumentId(context, path);
            // Children are listed through the tree URI, because that is the URI the stored grant
            // covers.
            Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(tree, parentId);
            try (Cursor raw = context.getContentResolver().query(childrenUri, DocumentsCursors.DEFAULT_PROJECTION, null, null, null)) {
                // The raw cursor passes through DocumentsCursors.addDataAndObbFolders, and the
                // loop reads its rows by column name.
                Cursor cursor = raw == null ? null : DocumentsCursors.addDataAndObbFolders("primary", childrenUri, raw);
                while (cursor != null && cursor.moveToNext()) {
                    String name = ActivityUtils.getString(cursor, "_display_name");
                    // Names starting with a dot count as hidden unless showHidden is set.
                    if (!showHidden && name.startsWith(".")) continue;
                    boolean isDirectory = DocumentsContract.Document.MIME_TYPE_DIR.equals(ActivityUtils.getString(cursor, "mime_type"));
                    // Child paths join the parent path and the display name, so the listing
                    // mirrors the filesystem layout. Size and last_modified are taken from the
                    // provider as given.
                    items.add(new FileDirItem(path + "/" + name, name, isDirectory, 0,
                            cursor.getLong(cursor.getColumnIndexOrThrow("_size")),
                            cursor.getLong(cursor.getColumnIndexOrThrow("last_modified"))));
                }
            } catch (Exception ignored) {
                // an unreadable tree lists as empty
            }
        }
        callback.invoke(items);
    }

    /** Lists a folder of the Android/data tree the user granted. */
    public static void listDocumentTreeItems(Context context, String path, boolean showHidden, boolean properSize,
                                             Function1<? super ArrayList<FileDirItem>, Unit> callback) {
        // The tree URI is read at call time, so a newly stored grant applies to the next listing.
        listTree(context, path, showHidden, prefs(context).getString(ANDROID_DATA_TREE_URI, ""), callback);
    }

    /** Lists a folder of the OTG tree the user granted. */
    public static void listOtgItems(Context context, String path, boolean showHidden, boolean properSize,
                                    Function1<? super ArrayList<FileDirItem>, Unit> callback) {
        listTree(context, path, showHidden, prefs(context).getString(OTG_TREE_URI, ""), callback);
    }

    /** Last-modified times (ms) that the media store knows for the files of a folder. */
    public static HashMap<String, Long> getLastModifiedMap(Context context, String folder) {
        HashMap<String, Long> map = new HashMap<>();
        // The LIKE pair keeps direct children only: for folder /a, /a/b.jpg matches folder/% and
        // is kept, while /a/c/d.jpg also matches folder/%/% and is dropped.
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Files.getContentUri("external"),
                new String[]{"_data", "date_modified"}, "_data LIKE ? AND _data NOT LIKE ?",
                new String[]{folder + "/%", folder + "/%/%"}, null)) {
            while (cursor != null && cursor.moveToNext()) {
                // date_modified is in seconds; multiplying by 1000 gives milliseconds, so 1000
                // becomes 1000000.
                map.put(cursor.getString(0), cursor.getLong(1) * 1000L);
            }
        } catch (Exception ignored) {
            // no media store entries: the files' own times are used
        }
        return map;
    }

    /** Media store URIs of the items (those the media store knows). */
    public static ArrayList<Uri> getMediaUris(Context context, List<? extends FileDirItem> items) {
        ArrayList<Uri> uris = new ArrayList<>();
        Uri base = MediaStore.Files.getContentUri("external");
        for (FileDirItem item : items) {
            // One query per item. Unknown items are skipped, so the result can be shorter than
            // items, and its positions need not match theirs.
            try (Cursor cursor = context.getContentResolver().query(base, new String[]{"_id"}, "_data = ?", new String[]{item.path}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    // Appending the _id gives the item's URI under the same files collection.
                    uris.add(Uri.withAppendedPath(base, String.valueOf(cursor.getLong(0))));
                }
            } catch (Exception ignored) {
                // not in the media store
            }
        }
        return uris;
    }

    public static void removeFromMediaStore(Context context, String path, Function1<? super Boolean, Unit> callback) {
        boolean removed = false;
        try {
            // Deletes only the media store row with this exact path, not the file. removed is true
            // when at least one row was deleted.
            removed = context.getContentResolver().delete(MediaStore.Files.getContentUri("external"), "_data = ?", new String[]{path}) > 0;
        } catch (Exception ignored) {
            // nothing to remove
        }
        if (callback != null) callback.invoke(removed);
    }

    public static void rescanPath(Context context, String path) {
        rescanPaths(context, java.util.Collections.singletonList(path), null);
    }

    public static void rescanPaths(Context context, List<String> paths, Function0<Unit> callback) {
        // The scan runs in the background with no completion listener, so the callback runs at
        // once, before scanning ends.
        MediaScannerConnection.scanFile(context.getApplicationContext(), paths.toArray(new String[0]), null, null);
        if (callback != null) callback.invoke();
    }

    /** Deletes a file or a whole folder; true when nothing is left. */
    public static boolean deletePath(Context context, String path, Function1<? super Boolean, Unit> callback) {
        // The file is deleted before the callback runs, and the callback gets the same result that
        // is returned.
        boolean deleted = deleteRecursively(new File(path));
        if (callback != null) callback.invoke(deleted);
        return deleted;
    }

    private static boolean deleteRecursively(File file) {
        // listFiles returns null for an unreadable folder, and then only the folder itself is
        // tried.
        File[] children = file.isDirectory() ? file.listFiles() : null;
        if (children != null) {
            // Children go first because File.delete fails on a non-empty folder. A child that
            // stays behind makes the parent's delete fail, so the failure still shows in the
            // result.
            for (File child : children) deleteRecursively(child);
        }
        // A file that is already gone counts as deleted, so a path that does not exist returns
        // true.
        return file.delete() || !file.exists();
    }
}

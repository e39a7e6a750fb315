/*
 * Subclasses supply the labels, the activity class and the secondary action; this class builds
 * each item's popup menu and turns the choices into opens, shares, renames and deletes. Each file
 * change runs as a chain. First a runtime permission or a document-tree grant is requested, and
 * the waiting callback is parked in pendingPermissionCallback or pendingAccessCallback. The result
 * handler (onPermissionsResult or onActivityResult) then takes the callback out and calls it once.
 * Disk work runs on StoragePermissionChecker's pool. Granted trees are stored in the default
 * preferences under PdfConstants' keys, which hasTree reads.
 */
package app.filemanager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.PopupMenu;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.documentfile.provider.DocumentFile;
import androidx.preference.PreferenceManager;

import activities.FileOperationsActivity;
import app.analytics.AnalyticsTracker;
import app.compat.PreferenceStore;
import app.compat.StoragePermissionChecker;
import app.filepicker.BooleanCallbackRunnable;
import app.filepicker.CreateDocumentLauncher;
import app.filepicker.OpenDocumentTreeFallback;
import app.filepicker.OpenDocumentTreeWithUri;
import app.filepicker.OpenDocumentTreeWithUriLauncher;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.fragments.ItemsFragment;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import di.AppComponent;

import download.FileSystemService;

import extensions.ActivityUtils;
import extensions.PdfConstants;

import files.FileManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Map;

import items.ListItem;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

import models.FileDirItem;
import models.FileOperationMode;

import rating.RatingPrompter;

/**
 * The base of the file screens (the files tab and the device storage browser): the screens' hooks,
 * the item menu (open, secondary action, open with, share, rename, delete), the delete and rename
 * chains, and the storage-access requests with their picker results (1001, 1011-1014).
 */
public abstract class BaseFileManagerFragment extends ItemsFragment implements FileManager, FileOperationsActivity {

    public FileSystemService fileSystemService;
    public AnalyticsTracker analyticsTracker;
    public PreferenceStore preferenceStore;
    /** The path a storage-access picker was started for (set by the app/filepicker launchers). */
    public String checkedDocumentPath = "";
    /**
     * A finished copy or move reloads the destination only while the view exists, so one that ends
     * after the screen is gone does nothing.
     */
    public FileOperationListener fileOperationListener = new FileOperationListener() {
        @Override
        public void refresh(String destination, boolean isMove, boolean copiedAll, boolean oneFile) {
            if (getView() != null) refreshPath(destination);
        }

        @Override
        public void onPermissionDenied() {
            // The toast appears only while the fragment is attached.
            if (getContext() != null) ActivityUtils.showToast(requireContext(), R.string.no_storage_permissions, Toast.LENGTH_SHORT);
        }
    };
    /** The callback waiting for the picker started last. */
    private Function1<? super Boolean, Unit> pendingAccessCallback;
    /**
     * The callback waiting for the runtime permission dialog; onPermissionsResult takes it out and
     * clears it.
     */
    private Function1<? super Boolean, Unit> pendingPermissionCallback;
    /**
     * Activity-result launchers must be registered before the fragment is created, which is why
     * this is a field initializer.
     */
    private final ActivityResultLauncher<String[]> permissionLauncher =
            registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), this::onPermissionsResult);

    public abstract String getToolbarTitle();

    /** The label of the primary action of a file (open, play, unzip). */
    public abstract String getActionLabel(String path);

    /** The label of the secondary action of a file, or null when it has none. */
    @Nullable
    public abstract String getActionTitle(String path);

    public abstract Class<?> getActivityClass(String path);

    /** Runs the secondary action of a file. */
    public abstract void handleItemClick(String path);

    public abstract void clearCaches();

    public AppCompatActivity getAppCompatActivity() {
        // Throws if the fragment is detached or the host is not an AppCompatActivity.
        return (AppCompatActivity) requireActivity();
    }

    @Override
    public AnalyticsTracker getAnalyticsTracker() {
        return analyticsTracker;
    }

    public RatingPrompter getRatingPrompter() {
        return ((AppComponent) ActivityUtils.getComponent(this)).rateService();
    }

    /** Loads an interstitial; onLoaded gets it once it is ready (never, when none fills). */
    public void loadInterstitialAd(String adUnitId, Function1<? super InterstitialAd, Unit> onLoaded) {
        InterstitialAd.load(requireContext(), adUnitId, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                onLoaded.invoke(ad);
            }
        });
    }

    /** Shows a loaded interstitial: onDismissed after it closes, onFailed when there is none or it cannot show. */
    public void showInterstitialAd(@Nullable InterstitialAd ad, Function0<Unit> onDismissed, Function0<Unit> onFailed) {
        // With no ad, or no activity to show it in, onFailed runs at once.
        if (ad == null || getActivity() == null) {
            onFailed.invoke();
            return;
        }
        // The callback is set before show, so both a dismissal and a failure to show are reported.
        ad.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                onDismissed.invoke();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(AdError adError) {
                onFailed.invoke();
            }
        });
        ad.show(requireActivity());
    }

    @Override
    public FileOperationsActivity asFileOperations() {
        return this;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.file_manager_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The layout's toolbar is the action bar while this screen shows, as another tab's may
        // have been before.
        Toolbar toolbar = requireView().findViewById(R.id.file_manager_toolbar);
        toolbar.setTitle(getToolbarTitle());
        getAppCompatActivity().setSupportActionBar(toolbar);
        if (getActivity() != null) getActivity().setTitle(getToolbarTitle());
    }

    /** Back: up one folder; at the top the host finishes. */
    public void handleBackNavigation() {
        // goUp reports false at the top folder, and the host is closed then.
        if (!goUp()) requireActivity().finish();
    }

    public void restoreState(Bundle savedInstanceState) {
        String path = savedInstanceState.getString(getSavedPathKey());
        // The saved path opens only when it differs from the current one and the view exists;
        // otherwise it is dropped, not kept for later.
        if (path != null && !path.equals(currentPath) && getView() != null) openPath(path);
    }

    @Override
    public void showItemMenu(View anchor, ListItem item) {
        PopupMenu popup = new PopupMenu(requireContext(), anchor);
        Menu menu = popup.getMenu();
        // Files get open, secondary, open with and share; folders get only rename and delete.
        if (!item.isDirectory) {
            menu.add(0, 1, 0, getActionLabel(item.path));
            String secondary = getActionTitle(item.path);
            if (secondary != null) menu.add(0, 2, 1, secondary);
            menu.add(0, 3, 2, R.string.files_open_with);
            menu.add(0, 6, 3, R.string.files_share);
        }
        menu.add(0, 4, 3, R.string.files_rename);
        menu.add(0, 5, 4, R.string.files_delete);
        popup.setOnMenuItemClickListener(menuItem -> onItemMenuClicked(menuItem, item));
        popup.show();
    }

    protected boolean onItemMenuClicked(MenuItem menuItem, ListItem item) {
        // The ids match those in showItemMenu (1 open, 2 secondary, 3 open with, 6 share, 4
        // rename, 5 delete); any other id returns false, so the popup treats it as not handled.
        switch (menuItem.getItemId()) {
            case 1:
                openFile(item.path);
                return true;
            case 2:
                handleItemClick(item.path);
                return true;
            case 3:
                new ReloadPathAction(this, item.path).invoke();
                return true;
            case 6:
                new ShareFileAction(this, item.path).invoke();
                return true;
            case 4:
                showRenameDialog(item);
                return true;
            case 5:
                showDeleteDialog(item);
                return true;
            default:
                return false;
        }
    }

    private void showRenameDialog(FileDirItem item) {
        EditText input = new EditText(requireContext());
        input.setId(R.id.rename_item_name);
        input.setText(item.name);
        new AlertDialog.Builder(requireContext())
                .setTitle(R.string.files_rename)
                .setView(input)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    String newName = input.getText().toString().trim();
                    // An empty name, or one with "/", would leave the parent folder or name
                    // nothing, so "a/b" is refused with a toast and the dialog closes as usual.
                    if (newName.isEmpty() || newName.contains("/")) {
                        ActivityUtils.showToast(requireContext(), R.string.files_invalid_name, Toast.LENGTH_SHORT);
                        return;
                    }
                    // The new path is the item's parent plus the new name: renaming old.txt in
                    // Docs to new.txt gives Docs/new.txt.
                    String newPath = new File(item.getParentPath(), newName).getAbsolutePath();
                    renameFile(item.path, newPath, true, (ok, mode) -> {
                        // Only a success reloads the list; on failure renameFile has already shown
                        // its toast, since showToasts is true.
                        if (ok) refreshItems();
                        return Unit.INSTANCE;
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    private void showDeleteDialog(FileDirItem item) {
        new AlertDialog.Builder(requireContext())
                .setMessage(getString(R.string.files_delete_confirm, item.name))
                .setPositiveButton(R.string.files_delete, (dialog, which) -> {
                    ArrayList<FileDirItem> list = new ArrayList<>();
                    list.add(item);
                    deleteFiles(list, true, ok -> {
                        // The list reloads whether or not the delete worked, and a failure also
                        // shows a toast.
                        if (!ok) ActivityUtils.showToast(requireContext(), R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
                        refreshItems();
                        return Unit.INSTANCE;
                    });
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /** Copies (or moves) the items into destination after the permission and access steps. */
    public void copyMoveFilesTo(ArrayList<FileDirItem> files, String destination, boolean isCopy, Function1<String, Unit> callback) {
        // A copy or move starts with the permission request; PermissionGrantAction carries the
        // files, the destination and the callback into the next step.
        requestStoragePermissions(new PermissionGrantAction(this, destination, getToolbarTitle(), files, callback, isCopy, true));
    }

    /** Deletes the items after the storage-access steps; the callback runs on the UI thread. */
    public void deleteFiles(ArrayList<FileDirItem> files, boolean allowDeleteFolder, Function1<? super Boolean, Unit> callback) {
        // FileListCheckAction runs on the pool thread, so this call returns at once.
        StoragePermissionChecker.runInBackground(new FileListCheckAction(this, files, allowDeleteFolder, callback));
    }

    /** Deletes one item (a folder with everything in it when allowed); runs on the caller's thread. */
    public void deleteItem(FileDirItem item, boolean allowDeleteFolder, boolean isDeletingMultiple, Function1<? super Boolean, Unit> callback) {
        File file = new File(item.path);
        // list() is taken only for folders; for a file, children stays null.
        String[] children = file.isDirectory() ? file.list() : null;
        // Fails when the item is missing, or when it is a non-empty folder and folders are not
        // allowed. An empty folder is deleted even without allowDeleteFolder; a folder holding
        // three files with allowDeleteFolder false gives false.
        if (!file.exists() || children != null && children.length > 0 && !allowDeleteFolder) {
            callback.invoke(false);
            return;
        }
        boolean deleted = PdfConstants.deletePath(requireContext(), item.path, null);
        // The media store entry is removed only after the file itself is gone.
        if (deleted) PdfConstants.removeFromMediaStore(requireContext(), item.path, null);
        callback.invoke(deleted);
    }

    /** Deletes media store entries the app cannot reach as files. */
    public void requestMediaDelete(ArrayList<Uri> uris, Function1<? super Boolean, Unit> callback) {
        // Starts true, so an empty list reports success. Every delete is tried, and any that
        // removes no row or throws turns the result false.
        boolean ok = true;
        for (Uri uri : uris) {
            try {
                ok &= requireContext().getContentResolver().delete(uri, null, null) > 0;
            } catch (Exception e) {
                ok = false;
            }
        }
        callback.invoke(ok);
    }

    /**
     * Renames oldPath to newPath. A name that is taken or a missing file fails with the code's
     * error; a document-tree path goes through the storage access framework.
     */
    public void renameFile(String oldPath, String newPath, boolean showToasts, Function2<? super Boolean, ? super FileOperationMode, Unit> callback) {
        // && binds tighter than ||, so this fails when the old path is missing and is a regular
        // path, or when the new path already exists. A SAF path that File cannot see gets past the
        // first part.
        if (!new File(oldPath).exists() && PdfConstants.isRegularPath(requireContext(), oldPath) || new File(newPath).exists()) {
            if (showToasts) ActivityUtils.showToast(requireContext(), R.string.files_rename_failed, Toast.LENGTH_SHORT);
            callback.invoke(false, FileOperationMode.NONE);
            return;
        }
        // For SAF paths the tree access comes first, and then the rename runs on the pool; a
        // refusal reports false with FileOperationMode.SAF.
        if (PdfConstants.isSafPath(requireContext(), oldPath)) {
            requestDocumentAccess(oldPath, granted -> {
                if (granted) StoragePermissionChecker.runInBackground(new RenameDocumentAction(this, oldPath, newPath, callback));
                else callback.invoke(false, FileOperationMode.SAF);
                return Unit.INSTANCE;
            });
            return;
        }
        // The rename itself happens on the calling thread; only the follow-up RenameCompleteAction
        // runs on the pool.
        if (new File(oldPath).renameTo(new File(newPath))) {
            StoragePermissionChecker.runInBackground(new RenameCompleteAction(this, oldPath, newPath, callback));
        } else {
            if (showToasts) ActivityUtils.showToast(requireContext(), R.string.files_rename_failed, Toast.LENGTH_SHORT);
            callback.invoke(false, FileOperationMode.NONE);
        }
    }

    private boolean hasTree(String key) {
        // A tree counts as granted when its key holds a non-empty string; onActivityResult writes
        // those keys.
        return PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext()).getString(key, "").length() > 0;
    }

    private void answerNow(Function1<? super Boolean, Unit> callback) {
        // Answers true through the UI thread, so the access methods call back on the UI thread
        // whether or not a picker ran.
        getAppCompatActivity().runOnUiThread(new BooleanCallbackRunnable(0, callback, true));
    }

    /** Access to an OTG path: the tree picker (1001) when no tree was granted yet. */
    public void requestStorageAccess(String path, Function1<? super Boolean, Unit> callback) {
        // Only OTG paths without a stored OTG tree open the picker; every other path is answered
        // true at once.
        if (PdfConstants.isOtgPath(requireContext(), path) && !hasTree(PdfConstants.OTG_TREE_URI)) {
            // Only one access request waits at a time; a new one replaces the callback of any
            // earlier one.
            pendingAccessCallback = callback;
            getAppCompatActivity().runOnUiThread(() -> new OpenDocumentTreeFallback(this, path).invoke());
        } else {
            answerNow(callback);
        }
    }

    /** Access to an Android/data path: the tree picker started there (1012) when not granted yet. */
    public void requestAccessIfNeeded(String path, Function1<? super Boolean, Unit> callback) {
        // Only restricted paths without a stored Android/data tree open the picker.
        if (PdfConstants.isRestrictedPath(requireContext(), path) && !hasTree(PdfConstants.ANDROID_DATA_TREE_URI)) {
            pendingAccessCallback = callback;
            getAppCompatActivity().runOnUiThread(() -> new OpenDocumentTreeWithUri(this, path).invoke(true));
        } else {
            answerNow(callback);
        }
    }

    /** Access to one document of a granted tree (1014) when its tree is missing. */
    public void requestDocumentAccess(String path, Function1<? super Boolean, Unit> callback) {
        // The picker opens only for a SAF path whose tree URI cannot be found.
        if (PdfConstants.isSafPath(requireContext(), path) && PdfConstants.getTreeUriString(requireContext(), path).isEmpty()) {
            pendingAccessCallback = callback;
            getAppCompatActivity().runOnUiThread(() -> new OpenDocumentTreeWithUriLauncher(this, path).invoke());
        } else {
            answerNow(callback);
        }
    }

    @Override
    public void requestRestrictedFolderAccess(String path, Function1<? super Boolean, Unit> callback) {
        // Unlike requestAccessIfNeeded there is no path check; only a missing Android/data tree
        // opens the picker.
        if (!hasTree(PdfConstants.ANDROID_DATA_TREE_URI)) {
            pendingAccessCallback = callback;
            getAppCompatActivity().runOnUiThread(() -> new CreateDocumentLauncher(this, path).invoke());
        } else {
            answerNow(callback);
        }
    }

    /** Storage permissions for saving outside the app's folders; granted at once where none is needed. */
    public void requestStoragePermissions(Function1<? super Boolean, Unit> callback) {
        // On Android 10+, or with the permission already held, the callback gets true at once on
        // the caller's thread.
        if (StoragePermissionChecker.canSaveWithoutPermission() || ActivityUtils.hasPermission(requireContext(), 2)) {
            callback.invoke(true);
            return;
        }
        pendingPermissionCallback = callback;
        permissionLauncher.launch(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE});
    }

    private void onPermissionsResult(Map<String, Boolean> result) {
        // Granted only when the result has entries and none of them is false, so an empty map
        // counts as denied.
        boolean granted = !result.isEmpty() && !result.containsValue(false);
        Function1<? super Boolean, Unit> callback = pendingPermissionCallback;
        // Cleared before the call, so the callback can start another request.
        pendingPermissionCallback = null;
        if (callback != null) callback.invoke(granted);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the tree picker codes 1001 and 1011 to 1014 are handled; any other code stops after
        // super.
        if (requestCode != 1001 && (requestCode < 1011 || requestCode > 1014)) return;
        Function1<? super Boolean, Unit> callback = pendingAccessCallback;
        pendingAccessCallback = null;
        // A cancelled picker, or one with no data, leaves tree null, and the callback gets false.
        Uri tree = resultCode == Activity.RESULT_OK && data != null ? data.getData() : null;
        if (tree != null) {
            try {
                // A persistable grant keeps access to the tree after the app restarts.
                requireContext().getContentResolver().takePersistableUriPermission(tree,
                        Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            } catch (SecurityException ignored) {
                // a tree granted for this session only
            }
            // 1001 is stored under the OTG key and every code from 1011 to 1014 under the
            // Android/data key, so a 1014 result lands under ANDROID_DATA_TREE_URI.
            String key = requestCode == 1001 ? PdfConstants.OTG_TREE_URI : PdfConstants.ANDROID_DATA_TREE_URI;
            PreferenceManager.getDefaultSharedPreferences(requireContext().getApplicationContext()).edit()
                    .putString(key, tree.toString()).apply();
        }
        // The callback gets true exactly when a tree came back.
        if (callback != null) callback.invoke(tree != null);
    }

    @Override
    public boolean exists(String path) {
        return new File(path).exists();
    }

    /** A new file to write (a document of a granted tree for SAF paths); null when it cannot be made. */
    @Override
    public OutputStream getCreateFile(String path, String mimeType, @Nullable DocumentFile parentDocument) {
        try {
            if (PdfConstants.isSafPath(requireContext(), path)) {
                // A given parent document is used as is; otherwise it is resolved from the path's
                // folder, and a null parent means no stream.
                DocumentFile parent = parentDocument != null ? parentDocument
                        : PdfConstants.getSafDocumentFile(requireContext(), new File(path).getParent());
                if (parent == null) return null;
                // The document is created under the file name part of the path; if createFile
                // returns null, so does this method.
                DocumentFile created = parent.createFile(mimeType, new File(path).getName());
                return created == null ? null : requireContext().getContentResolver().openOutputStream(created.getUri());
            }
            File file = new File(path);
            File folder = file.getParentFile();
            // If the folder cannot be made, the FileOutputStream constructor throws, and the catch
            // below returns null.
            if (folder != null && !folder.exists()) folder.mkdirs();
            return new FileOutputStream(file);
        } catch (IOException | SecurityException e) {
            // Every failure ends in a toast and null; on success the caller owns the returned
            // stream and must close it.
            ActivityUtils.showErrorToast(requireContext(), e);
            return null;
        }
    }
}

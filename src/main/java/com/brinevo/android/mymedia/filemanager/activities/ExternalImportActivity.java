/*
 * Opens a file picker as soon as the screen is created and hands the picked file to the inherited
 * copyMoveFilesTo, targeting the directory that fileSystemService derives from the file's content
 * URI. onCreate fills both service fields from the settings component before it builds the dialog,
 * because the dialog needs the tracker and PickedFileCallback later reads fileSystemService. A
 * null pick closes the screen; otherwise ImportDoneCallback logs the import and closes it once
 * copyMoveFilesTo reports a destination. The delete, rename and file-item hooks the base class
 * requires do nothing here beyond parameter checks.
 */
package com.brinevo.android.mymedia.filemanager.activities;

import android.net.Uri;
import android.os.Bundle;

import app.analytics.AnalyticsTracker;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.commons.activities.BaseMyMediaActivity;

import di.SettingsComponent;

import dialogs.FilePickerDialog;

import download.FileSystemService;

import extensions.SettingsValues;

import java.io.File;
import java.util.ArrayList;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import models.FileOperationMode;
import models.FileDirItem;

import extensions.ActivityUtils;

public final class ExternalImportActivity extends BaseMyMediaActivity {
    @Inject
    public FileSystemService fileSystemService;
    @Inject
    public AnalyticsTracker analyticsService;

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        SettingsComponent component = (SettingsComponent) ActivityUtils.getComponent(this);
        this.fileSystemService = component.fileSystemServiceProvider.get();
        this.analyticsService = component.analyticsService();
        setContentView(R.layout.activity_save_as);
        AnalyticsTracker analyticsTracker = this.analyticsService;
        if (analyticsTracker != null) {
            // The picker gets no start folder (null) and PickedFileCallback, which takes a null
            // path as a cancelled pick.
            new FilePickerDialog(this, this, analyticsTracker, null, false, true, false, false, false, new PickedFileCallback());
        } else {
            // Only reached if the component gave no tracker; this call always throws, so the throw
            // null after it never runs.
            Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
            throw null;
        }
    }

    /**
     * Left empty, so delete requests do nothing and never call the callback.
     */
    @Override
    public final void deleteFileItems(ArrayList items, Function1 callback, boolean allowFolders) {
    }

    @Override
    public final void handleFileItem(FileDirItem fileDirItem, Function1 callback) {
    }

    /** Receives the picked file path and imports that file, or closes the screen when nothing was picked. */
    public final class PickedFileCallback extends Lambda implements Function1 {
        /**
         * The 1 is the arity Kotlin's Lambda records: invoke takes one argument.
         */
        public PickedFileCallback() {
            super(1);
        }

        @Override
        public final Object invoke(Object picked) {
            String path = (String) picked;
            if (path == null) {
                ExternalImportActivity.this.finish();
            } else {
                File file = new File(path);
                // The authority is the package name plus ".fileprovider", e.g. package "a.b" gives
                // "a.b.fileprovider".
                Uri uriForFile = ActivityUtils.getUriForFile(ExternalImportActivity.this, file, getPackageName() + ".fileprovider");
                FileDirItem fileDirItem = SettingsValues.toFileDirItem(ExternalImportActivity.this, file);
                // The destination is worked out from the path resolved back from the content URI,
                // not from the raw picked path.
                String uriPath = ActivityUtils.getPathFromUri(ExternalImportActivity.this, uriForFile);
                FileSystemService fileSystemService = ExternalImportActivity.this.fileSystemService;
                if (fileSystemService != null) {
                    // Passes a one-item list, the item's own name, the derived directory, true,
                    // the config's showHidden flag, and ImportDoneCallback to finish the screen
                    // afterwards.
                    copyMoveFilesTo(CollectionsKt.arrayListOf(fileDirItem), fileDirItem.getName(), fileSystemService.getDirectoryForPath(uriPath), true, ActivityUtils.getConfig(ExternalImportActivity.this).showHidden, new ImportDoneCallback(ExternalImportActivity.this));
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("fileSystemService");
                    throw null;
                }
            }
            return Unit.INSTANCE;
        }
    }

    @Override
    public final void deleteFileItem(FileDirItem fileDirItem, boolean allowFolders, boolean isMultiple, Function1<? super Boolean, Unit> callback) {
        Intrinsics.checkNotNullParameter(fileDirItem, "fileDirItem");
    }

    @Override
    public final void renameFile(String oldPath, String newPath, boolean overwrite, Function2<? super Boolean, ? super FileOperationMode, Unit> callback) {
        Intrinsics.checkNotNullParameter(oldPath, "oldPath");
        Intrinsics.checkNotNullParameter(newPath, "newPath");
    }
}

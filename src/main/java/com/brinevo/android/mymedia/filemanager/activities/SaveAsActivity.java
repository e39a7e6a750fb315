/*
 * Takes one file shared to the app through a SEND intent and lets the user choose a folder to save
 * it in. onCreate fills the service fields, then accepts only a SEND intent whose extras carry a
 * non-null stream URI; any other intent shows an unknown-error toast and closes the screen. The
 * picker opens at the directory of the stream's resolved path. SharedFileCallback passes the
 * chosen folder to requestWriteAccess, SaveStartCallback starts SaveFileTask in the background
 * once access is granted, and the task copies the stream and closes the screen. The delete, rename
 * and file-item hooks do nothing here beyond parameter checks.
 */
package com.brinevo.android.mymedia.filemanager.activities;

import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.widget.Toast;

import app.analytics.AnalyticsTracker;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.filemanager.commons.activities.BaseMyMediaActivity;

import di.SettingsComponent;

import dialogs.FilePickerDialog;

import download.FileSystemService;

import java.util.ArrayList;

import javax.inject.Inject;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import models.FileOperationMode;
import models.FileDirItem;

import extensions.ActivityUtils;

public final class SaveAsActivity extends BaseMyMediaActivity {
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
        // areEqual tolerates a null action, so an intent without one falls through to the error
        // toast at the end.
        if (Intrinsics.areEqual(getIntent().getAction(), "android.intent.action.SEND")) {
            BaseBundle extras = getIntent().getExtras();
            boolean hasStream;
            // Missing extras count the same as a missing stream key.
            if (extras != null && extras.containsKey("android.intent.extra.STREAM")) {
                hasStream = true;
            } else {
                hasStream = false;
            }
            if (hasStream) {
                // The key can be present with a null value, which the next check handles.
                Uri streamUri = (Uri) getIntent().getParcelableExtra("android.intent.extra.STREAM");
                if (streamUri == null) {
                    ActivityUtils.showToast(this, R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
                    finish();
                } else {
                    // This resolved path sets the picker's start folder and is later passed on to
                    // getFileOutputStream.
                    String streamPath = ActivityUtils.getPathFromUri(this, streamUri);
                    FileSystemService fileSystemService = this.fileSystemService;
                    if (fileSystemService != null) {
                        String directoryForPath = fileSystemService.getDirectoryForPath(streamPath);
                        AnalyticsTracker analyticsTracker = this.analyticsService;
                        if (analyticsTracker != null) {
                            // The return skips the error toast at the end of onCreate, since this
                            // path succeeded in opening the picker.
                            new FilePickerDialog(this, this, analyticsTracker, directoryForPath, false, false, false, true, false, new SharedFileCallback(streamUri, streamPath));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("fileSystemService");
                    throw null;
                }
                // Keeps a null stream from showing the error toast a second time.
                return;
            }
        }
        // Reached for any other action, missing extras or a missing stream key.
        ActivityUtils.showToast(this, R.string.unknown_error_occurred, Toast.LENGTH_SHORT);
        finish();
    }

    @Override
    public final void deleteFileItems(ArrayList items, Function1 callback, boolean allowFolders) {
    }

    @Override
    public final void handleFileItem(FileDirItem fileDirItem, Function1 callback) {
    }

    /** Receives the chosen target folder and asks for write access to it before saving the shared file. */
    public final class SharedFileCallback extends Lambda implements Function1 {
        /**
         * The shared URI and its resolved path are kept here until the save runs.
         */
        public final Uri uri;
        public final String uriPath;

        public SharedFileCallback(Uri uri, String uriPath) {
            super(1);
            this.uri = uri;
            this.uriPath = uriPath;
        }

        @Override
        public final Object invoke(Object folder) {
            String path = (String) folder;
            // A null folder means the picker was dismissed, so the screen closes without saving.
            if (path == null) {
                SaveAsActivity.this.finish();
            } else {
                // Nothing is written until requestWriteAccess reports back to SaveStartCallback.
                SaveAsActivity.this.requestWriteAccess(path, new SaveStartCallback(SaveAsActivity.this, path, this.uri, this.uriPath));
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

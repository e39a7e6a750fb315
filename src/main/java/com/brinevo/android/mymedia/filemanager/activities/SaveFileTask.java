/*
 * Saves the shared content URI into the chosen folder, run off the main thread by
 * SaveStartCallback. It makes sure the folder exists, asks fileSystemService for a unique name
 * within it, streams the bytes across, requests a media rescan of the new file, logs the import,
 * shows a saved toast and closes the screen. Any exception, including a missing service field or a
 * null stream, shows an error toast and also closes the screen, so the activity finishes on every
 * path.
 */
package com.brinevo.android.mymedia.filemanager.activities;

import android.content.ContentResolver;
import android.net.Uri;
import android.widget.Toast;

import androidx.documentfile.provider.DocumentFile;

import app.analytics.AnalyticsTracker;

import com.axmobileapps.boltbrowser.R;

import download.FileSystemService;

import extensions.PdfConstants;
import extensions.SettingsValues;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import extensions.ActivityUtils;

public final class SaveFileTask extends Lambda implements Function0 {
    public final SaveAsActivity activity;
    public final String path;
    public final Uri uri;
    public final String uriPath;

    public SaveFileTask(SaveAsActivity activity, String path, Uri uri, String uriPath) {
        super(0);
        this.activity = activity;
        this.path = path;
        this.uri = uri;
        this.uriPath = uriPath;
    }

    @Override
    public final Object invoke() {
        try {
            // Make sure the target folder exists, through SAF where plain file access is not possible
            if (!PdfConstants.isRegularPath(this.activity, this.path)) {
                if (PdfConstants.isSafPath(this.activity, this.path)) {
                    DocumentFile safDocumentFile = PdfConstants.getSafDocumentFile(this.activity, this.path);
                    // If no document is found this throws, and the catch below turns that into an
                    // error toast.
                    Intrinsics.checkNotNull(safDocumentFile);
                    safDocumentFile.createDirectory(SettingsValues.getFileName(this.path));
                } else {
                    new File(this.path).mkdirs();
                }
            }
            ContentResolver contentResolver = this.activity.getContentResolver();
            // The input is opened before the output; a null result is only rejected after the
            // output stream exists.
            InputStream input = contentResolver.openInputStream(this.uri);
            FileSystemService fileSystemService = this.activity.fileSystemService;
            if (fileSystemService != null) {
                // The name starts from the URI's display name and is made unique within the target
                // folder.
                String uniqueFileName = fileSystemService.getUniqueFileName(ActivityUtils.getFileNameFromUri(this.activity, this.uri), this.path);
                StringBuilder sb = new StringBuilder();
                sb.append(this.path);
                sb.append('/');
                sb.append(uniqueFileName);
                // For example, folder "/sdcard/Download" and name "a.pdf" give
                // "/sdcard/Download/a.pdf".
                String targetPath = sb.toString();
                // The base class opens the output, given the target path and the shared file's
                // resolved path.
                OutputStream outputStream = this.activity.getFileOutputStream(targetPath, this.uriPath, null);
                Intrinsics.checkNotNull(outputStream);
                Intrinsics.checkNotNull(input);
                // Copies in 8192-byte chunks until read returns -1; only the bytes actually read
                // are written, so a last read of 100 bytes writes 100.
                // Both streams are closed when the copy ends, also when it fails.
                try (input; outputStream) {
                    byte[] buffer = new byte[8192];
                    while (true) {
                        int read = input.read(buffer);
                        if (read < 0) {
                            break;
                        }
                        outputStream.write(buffer, 0, read);
                    }
                }
                // Only the newly written file is rescanned.
                ArrayList<String> paths = CollectionsKt.arrayListOf(targetPath);
                PdfConstants.rescanPaths(this.activity.getApplicationContext(), paths, null);
                AnalyticsTracker analyticsTracker = this.activity.analyticsService;
                if (analyticsTracker != null) {
                    // The import is logged and the toast shown before the screen closes.
                    analyticsTracker.logImportFile();
                    ActivityUtils.showToast(this.activity, R.string.file_saved, Toast.LENGTH_SHORT);
                    this.activity.finish();
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("analyticsService");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("fileSystemService");
                throw null;
            }
        } catch (Exception e) {
            // Every failure in the steps above lands here and still closes the screen.
            ActivityUtils.showErrorToast(this.activity, e);
            this.activity.finish();
        }
        return Unit.INSTANCE;
    }
}

/*
 * Receives the answer to the write-access request for the chosen folder: a refusal closes the
 * screen, and a grant shows a saving toast and runs SaveFileTask through
 * StoragePermissionChecker.runInBackground with the folder, the shared URI and its resolved path.
 */
package com.brinevo.android.mymedia.filemanager.activities;

import android.net.Uri;
import android.widget.Toast;

import com.axmobileapps.boltbrowser.R;

import app.compat.StoragePermissionChecker;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

import extensions.ActivityUtils;

public final class SaveStartCallback extends Lambda implements Function1 {
    public final SaveAsActivity activity;
    public final String path;
    public final Uri uri;
    public final String uriPath;

    public SaveStartCallback(SaveAsActivity activity, String path, Uri uri, String uriPath) {
        super(1);
        this.activity = activity;
        this.path = path;
        this.uri = uri;
        this.uriPath = uriPath;
    }

    @Override
    public final Object invoke(Object granted) {
        // Without write access to the chosen folder nothing is saved and the screen closes.
        if (!((Boolean) granted).booleanValue()) {
            this.activity.finish();
            return Unit.INSTANCE;
        }
        // The toast is shown before the background task starts, so feedback appears while the copy
        // is still running.
        ActivityUtils.showToast(this.activity, R.string.saving, Toast.LENGTH_SHORT);
        // The task finishes the activity itself, whether the save succeeds or fails.
        StoragePermissionChecker.runInBackground(new SaveFileTask(this.activity, this.path, this.uri, this.uriPath));
        return Unit.INSTANCE;
    }
}

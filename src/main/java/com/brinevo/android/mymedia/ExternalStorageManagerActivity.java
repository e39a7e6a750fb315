/*
 * Shows an ExternalStorageFragment as the whole screen and colors the window from the preference
 * store. The back key and restored instance state are sent to that fragment by finding it under
 * ExternalStorageFragment.TAG.
 */
package com.brinevo.android.mymedia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import extensions.ActivityUtils;

import app.filemanager.BaseFileManagerFragment;
import app.filemanager.actions.ExternalStorageFragment;

public final class ExternalStorageManagerActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        final int backgroundColor;
        super.onCreate(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        final ExternalStorageFragment fragment = new ExternalStorageFragment();

        // This tag is what onBackPressed and onRestoreInstanceState look the fragment up by;
        // adding it under another tag breaks both lookups.
        // After recreation the fragment manager has put the fragment back.
        if (bundle == null) {
            supportFragmentManager.beginTransaction().replace(android.R.id.content, fragment, ExternalStorageFragment.TAG).commit();
        }
        backgroundColor = ActivityUtils.getPreferenceStore(this).getBackgroundColor();
        getWindow().getDecorView().setBackgroundColor(backgroundColor);
    }

    @Override
    public final void onBackPressed() {
        // When the fragment is found, back always goes to its handleBackNavigation and the
        // activity's own handling is skipped. Only when no fragment is attached does the default
        // behavior, finishing the activity, run.
        boolean handled = false;
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        BaseFileManagerFragment fragment = (ExternalStorageFragment) supportFragmentManager.findFragmentByTag(ExternalStorageFragment.TAG);
        if (fragment != null) {
            fragment.handleBackNavigation();
            handled = true;
        }
        if (handled) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public final void onRestoreInstanceState(final Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(savedInstanceState, "savedInstanceState");
        // This runs after onStart, and the fragment manager already restored the fragment during
        // onCreate. The lookup therefore finds it, and it gets the same bundle the activity
        // received.
        super.onRestoreInstanceState(savedInstanceState);
        FragmentManager supportFragmentManager = getSupportFragmentManager();

        BaseFileManagerFragment fragment = (ExternalStorageFragment) supportFragmentManager.findFragmentByTag(ExternalStorageFragment.TAG);
        if (fragment != null) {
            fragment.restoreState(savedInstanceState);
        }
    }
}

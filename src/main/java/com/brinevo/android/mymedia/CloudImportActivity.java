/*
 * Hosts a CloudFragment that fills the activity's content area and is told to show a back button.
 * It colors the window background from the stored preference and passes runtime permission results
 * to the shared PermissionManager.
 */
package com.brinevo.android.mymedia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import kotlin.jvm.internal.Intrinsics;

import extensions.ActivityUtils;

import permissions.PermissionManager;

public final class CloudImportActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        final int backgroundColor;
        super.onCreate(bundle);
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        final androidx.fragment.app.FragmentTransaction fragmentTransaction = supportFragmentManager.beginTransaction();
        final Fragment fragment = new CloudFragment();
        Bundle arguments = new Bundle();
        // Passed as a fragment argument rather than a setter call, so the value survives along
        // with the fragment when it is recreated.
        arguments.putBoolean("SHOULD_SHOW_BACK_BUTTON", true);
        fragment.setArguments(arguments);
        // Unlike a null-bundle guard, this replace runs on every onCreate, so after a
        // configuration change a new CloudFragment takes the place of the one the fragment manager
        // restored.
        fragmentTransaction.replace(android.R.id.content, fragment, CloudFragment.TAG);
        fragmentTransaction.commit();
        backgroundColor = ActivityUtils.getPreferenceStore(this).getBackgroundColor();
        getWindow().getDecorView().setBackgroundColor(backgroundColor);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        // Results go to the PermissionManager singleton first, and super still runs so AppCompat
        // can pass them on to fragments.
        PermissionManager.getInstance().onResult(permissions, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }
}

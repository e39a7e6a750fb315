/*
 * Hosts a CloudProviderFragment that fills the content area, passing it the provider type from the
 * launching intent's "CloudProviderType" extra. The fragment is added only on first creation and
 * is found again by its tag. Restored state and the back key are both forwarded to it. The window
 * background uses the stored background color.
 */
package com.brinevo.android.mymedia.cloud.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import extensions.ActivityUtils;

import app.cloud.ui.CloudProviderFragment;

public final class CloudProviderActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int providerType = intent != null ? intent.getIntExtra("CloudProviderType", 0) : 0;
        // After recreation the fragment manager has put the fragment back; the type is read from
        // the intent. With no intent the type is 0.
        if (savedInstanceState == null) {

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = new CloudProviderFragment();
        Bundle arguments = new Bundle();
        arguments.putInt("CloudProviderType", providerType);
        fragment.setArguments(arguments);
        transaction.add(
            android.R.id.content,
            fragment,
            CloudProviderFragment.TAG
        );
        // commit is asynchronous, so the fragment cannot be found by tag until the transaction
        // runs.
        transaction.commit();
        }

        int backgroundColor = ActivityUtils.getPreferenceStore(this).getBackgroundColor();
        getWindow().getDecorView().setBackgroundColor(backgroundColor);

    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CloudProviderFragment fragment = (CloudProviderFragment) getSupportFragmentManager().findFragmentByTag(CloudProviderFragment.TAG);
        // The fragment gets the restored bundle only if the fragment manager has already put it
        // back.
        if (fragment != null) {
            fragment.restoreState(savedInstanceState);
        }
    }

    @Override
    public final void onBackPressed() {
        CloudProviderFragment fragment = (CloudProviderFragment) getSupportFragmentManager().findFragmentByTag(CloudProviderFragment.TAG);
        boolean consumed;
        // While the fragment exists, back always counts as handled, so the activity never finishes
        // through super here; leaving is up to the fragment.
        if (fragment != null) {
            fragment.onBackPressed();
            consumed = true;
        } else {
            consumed = false;
        }
        if (consumed) return;
        super.onBackPressed();
    }

}

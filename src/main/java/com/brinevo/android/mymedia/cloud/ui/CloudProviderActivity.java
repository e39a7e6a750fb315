package com.brinevo.android.mymedia.cloud.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import oj.ActivityUtils;

import app.cloud.ui.CloudProviderFragment;

import ui.KotlinPair;

public final class CloudProviderActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        int providerType = intent != null ? intent.getIntExtra("CloudProviderType", 0) : 0;
        // Saved state wins over the intent. If saved state exists but lacks the key, the type is 0
        // and the intent value is ignored. With neither source the type is also 0.
        int providerTypeRestored = savedInstanceState != null ? savedInstanceState.getInt("CloudProviderType", 0) : providerType;

        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        Fragment fragment = new CloudProviderFragment();
        fragment.setArguments(ActivityUtils.bundleOf(new KotlinPair[]{
            new KotlinPair<>("CloudProviderType", Integer.valueOf(providerTypeRestored))
        }));
        // The tag must match the one used in onRestoreInstanceState and onBackPressed, which find
        // the fragment only by this tag.
        transaction.add(
            android.R.id.content,
            fragment,
            CloudProviderFragment.TAG
        );
        transaction.commit();

        // The decor background is taken from the theme colours, so no default window background
        // shows around the fragment.
        int backgroundColor = ActivityUtils.activityThemeColors(this).getBackgroundColor();
        getWindow().getDecorView().setBackgroundColor(backgroundColor);

    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        CloudProviderFragment fragment = (CloudProviderFragment) getSupportFragmentManager().findFragmentByTag(CloudProviderFragment.TAG);
        if (fragment != null) {
            fragment.restoreState(savedInstanceState);
        }
    }

    @Override
    public final void onBackPressed() {
        CloudProviderFragment fragment = (CloudProviderFragment) getSupportFragmentManager().findFragmentByTag(CloudProviderFragment.TAG);
        boolean consumed;
        // When the fragment is present, back is always treated as handled. The activity's default
        // back runs only when no fragment is found.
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

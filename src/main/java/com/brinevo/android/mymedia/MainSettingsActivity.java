/*
 * Shows the settings layout as a plain screen with no further logic.
 */
package com.brinevo.android.mymedia;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.axmobileapps.boltbrowser.R;

public final class MainSettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_settings);
    }
}

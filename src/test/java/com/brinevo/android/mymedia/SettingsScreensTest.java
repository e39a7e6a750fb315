/*
 * Checks the settings activity end to end: the root screen and its toolbar, each root row opening
 * its own screen, both ways back to the root, and the About screen's summaries.
 */
package com.brinevo.android.mymedia;

import static com.brinevo.android.mymedia.SettingsScreens.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.settings.AboutPreferencesFragment;
import com.brinevo.android.mymedia.settings.AdBlockPreferencesFragment;
import com.brinevo.android.mymedia.settings.AdvancedPreferencesFragment;
import com.brinevo.android.mymedia.settings.BookmarkPreferencesFragment;
import com.brinevo.android.mymedia.settings.GeneralPreferencesFragment;
import com.brinevo.android.mymedia.settings.PrivacyPreferencesFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {

    @Test
    public void mainSettingsActivityShowsTheRootScreen() {
        MainSettingsActivity activity = start();
        Fragment root = shown(activity);
        assertTrue(root instanceof MainSettingsFragment);
        Toolbar toolbar = root.requireView().findViewById(R.id.settings_toolbar);
        // The root screen has the "Settings" title and no navigation icon, since there is nowhere
        // to go back to.
        assertEquals("Settings", toolbar.getTitle().toString());
        assertEquals(null, toolbar.getNavigationIcon());
    }

    @Test
    public void rowsOpenTheirScreensAndBackReturns() {
        MainSettingsActivity activity = start();
        assertTrue(open(activity, "pref_general") instanceof GeneralPreferencesFragment);
        // The back press is followed by idle() because the pop is posted, and the next open() must
        // start from the root again.
        activity.onBackPressed();
        idle();
        assertTrue(open(activity, "pref_privacy") instanceof PrivacyPreferencesFragment);
        // The sub-screen's toolbar arrow goes back as the back key does.
        Toolbar toolbar = shown(activity).requireView().findViewById(R.id.settings_toolbar);
        assertEquals("Privacy", toolbar.getTitle().toString());
        // The toolbar's navigation arrow is the first ImageButton in its view tree, so find()
        // reaches it without an id.
        find(toolbar, android.widget.ImageButton.class).performClick();
        idle();
        assertTrue(open(activity, "pref_advanced") instanceof AdvancedPreferencesFragment);
        activity.onBackPressed();
        idle();
        assertTrue(open(activity, "pref_adblock") instanceof AdBlockPreferencesFragment);
        activity.onBackPressed();
        idle();
        assertTrue(open(activity, "pref_bookmark_settings") instanceof BookmarkPreferencesFragment);
        activity.onBackPressed();
        idle();
        // After the last back press only the root screen is left.
        assertTrue(shown(activity) instanceof MainSettingsFragment);
    }

    @Test
    public void aboutShowsTheVersionAndTheExplanation() {
        Fragment about = open(start(), "pref_about_explain");
        assertTrue(about instanceof AboutPreferencesFragment);
        // The version row shows the build's version name as its summary, and the text row shows
        // the explanation string from resources.
        assertEquals(BuildConfig.VERSION_NAME, row(about, "pref_about_version").getSummary());
        assertEquals(about.getString(R.string.settings_about_explanation),
                row(about, "pref_about_text").getSummary());
    }
}

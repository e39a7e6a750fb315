/*
 * Stores equalizer settings before EqualizerActivity opens, then checks that the activity applies
 * them to its Equalizer, writes a band change back, and marks the preset as custom. A second
 * activity instance then reads the saved enabled flag, which proves that the state goes through
 * the shared preferences rather than through the first activity.
 */
package com.brinevo.android.mymedia.musicplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.SharedPreferences;

import com.brinevo.android.mymedia.musicplayer.activities.EqualizerActivity;
import com.brinevo.android.mymedia.musicplayer.services.EqualizerSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MediaEqualizerTest {
    @Test
    public void savedBandsAreAppliedAndChangesAreSaved() {
        // Robolectric's Equalizer has 5 bands, no presets and no default band levels: the saved
        // levels give each band one.
        SharedPreferences prefs = EqualizerSettings.prefs(RuntimeEnvironment.getApplication());
        // Preset 0 together with explicit band values. Band 1 gets 300 and every other band gets
        // 0.
        SharedPreferences.Editor editor = prefs.edit().putInt(EqualizerSettings.KEY_PRESET, 0);
        for (int band = 0; band < 5; band++) {
            editor.putInt(EqualizerSettings.bandKey(band), band == 1 ? 300 : 0);
        }
        // The values must be stored before the activity is built, because it reads them during
        // setup.
        editor.apply();

        EqualizerActivity activity = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertEquals(5, activity.bandBars.length);
        assertEquals(300, activity.equalizer.getBandLevel((short) 1));

        // A manual band change saves the level under that band's key and switches the stored
        // preset to CUSTOM_PRESET.
        activity.setBandLevel((short) 1, 0);
        assertEquals(0, activity.equalizer.getBandLevel((short) 1));
        assertEquals(0, prefs.getInt(EqualizerSettings.bandKey(1), -1));
        assertEquals(EqualizerSettings.CUSTOM_PRESET, prefs.getInt(EqualizerSettings.KEY_PRESET, 0));
        // Turning the switch off is stored, so the fresh activity below starts with both its
        // switch and its Equalizer disabled.
        activity.enabledSwitch.setChecked(false);

        EqualizerActivity again = Robolectric.buildActivity(EqualizerActivity.class).setup().get();
        assertFalse(again.enabledSwitch.isChecked());
        assertFalse(again.equalizer.getEnabled());
    }
}

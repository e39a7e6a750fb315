/*
 * Builds a preset spinner and one seek bar per band on an Equalizer bound to MusicService's audio
 * session, starting from the saved settings. Every change updates this Equalizer and writes the
 * value through EqualizerSettings preferences. It then sends ACTION_EQUALIZER when the service is
 * running. onDestroy releases the Equalizer.
 */
package com.brinevo.android.mymedia.musicplayer.activities;

import android.content.SharedPreferences;
import android.media.audiofx.Equalizer;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.axmobileapps.boltbrowser.R;
import com.brinevo.android.mymedia.musicplayer.services.EqualizerSettings;
import com.brinevo.android.mymedia.musicplayer.services.MusicService;

import java.util.ArrayList;
import java.util.List;

import music.MusicHelper;

/**
 * The bands and presets of android.media.audiofx.Equalizer on the music service's audio session.
 * Every change is saved (EqualizerSettings) and MusicService applies it to its player.
 */
public class EqualizerActivity extends AppCompatActivity {
    public Equalizer equalizer;
    public SeekBar[] bandBars;
    public Spinner presetSpinner;
    public CompoundButton enabledSwitch;
    public short minLevel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_equalizer);
        setTitle(R.string.equalizer_title);
        MusicService service = MusicService.instance;
        // With no running service the session falls back to 0.
        int session = service == null ? 0 : service.getAudioSessionId();
        try {
            equalizer = new Equalizer(0, session);
            EqualizerSettings.apply(this, equalizer);
        } catch (Exception e) {
            Toast.makeText(this, R.string.equalizer_unavailable, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        final SharedPreferences prefs = EqualizerSettings.prefs(this);

        enabledSwitch = findViewById(R.id.equalizer_enabled);
        enabledSwitch.setChecked(prefs.getBoolean(EqualizerSettings.KEY_ENABLED, true));
        enabledSwitch.setOnCheckedChangeListener((button, checked) -> {
            equalizer.setEnabled(checked);
            prefs.edit().putBoolean(EqualizerSettings.KEY_ENABLED, checked).apply();
            applyToService();
        });

        // Spinner position 0 is custom, and preset i sits at position i + 1. Example: with 5
        // presets the list has 6 entries, so saved preset 4 selects position 5 and saved 5 falls
        // back to 0.
        List<String> presets = new ArrayList<>();
        presets.add(getString(R.string.equalizer_custom));
        for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
            presets.add(equalizer.getPresetName(i));
        }
        presetSpinner = findViewById(R.id.equalizer_preset);
        presetSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, presets));
        int savedPreset = prefs.getInt(EqualizerSettings.KEY_PRESET, EqualizerSettings.CUSTOM_PRESET);
        // A preset this device lacks shows as custom, as EqualizerSettings.apply treats it.
        presetSpinner.setSelection(savedPreset < presets.size() - 1 ? savedPreset + 1 : 0, false);
        // Positions map back by subtracting one, so custom reaches selectPreset as -1.
        presetSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectPreset(position - 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        short[] range = equalizer.getBandLevelRange();
        minLevel = range[0];
        LinearLayout holder = findViewById(R.id.equalizer_bands_holder);
        int bands = equalizer.getNumberOfBands();
        bandBars = new SeekBar[bands];
        for (short band = 0; band < bands; band++) {
            View row = getLayoutInflater().inflate(R.layout.equalizer_band, holder, false);
            ((TextView) row.findViewById(R.id.equalizer_band_label)).setText(
                    formatFrequency(equalizer.getCenterFreq(band)));
            SeekBar bar = row.findViewById(R.id.equalizer_band_seekbar);
            // Levels are shifted so the bar starts at 0. Example: a range of -1500..1500 gives a
            // max of 3000, and level 0 shows as progress 1500.
            bar.setMax(range[1] - range[0]);
            bar.setProgress(equalizer.getBandLevel(band) - minLevel);
            final short bandIndex = band;
            bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags are saved; progress set by selectPreset is not written back
                    // as a custom band.
                    if (fromUser) {
                        setBandLevel(bandIndex, progress);
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                }
            });
            bandBars[band] = bar;
            holder.addView(row);
        }
    }

    /** Uses a preset (or keeps the saved bands for custom, -1) and saves the choice. */
    public void selectPreset(int preset) {
        SharedPreferences.Editor editor = EqualizerSettings.prefs(this).edit();
        editor.putInt(EqualizerSettings.KEY_PRESET, preset);
        if (preset >= 0) {
            // A real preset changes every band, so the bars and the saved band levels are
            // refreshed from the equalizer; custom leaves both untouched.
            equalizer.usePreset((short) preset);
            for (short band = 0; band < bandBars.length; band++) {
                short level = equalizer.getBandLevel(band);
                bandBars[band].setProgress(level - minLevel);
                editor.putInt(EqualizerSettings.bandKey(band), level);
            }
        }
        editor.apply();
        applyToService();
    }

    /** Sets one band from its seek bar; the settings become custom. */
    public void setBandLevel(short band, int progress) {
        short level = (short) (progress + minLevel);
        equalizer.setBandLevel(band, level);
        EqualizerSettings.prefs(this).edit()
                .putInt(EqualizerSettings.bandKey(band), level)
                .putInt(EqualizerSettings.KEY_PRESET, EqualizerSettings.CUSTOM_PRESET)
                .apply();
        // Moving a band makes the settings custom, so the spinner moves back to position 0 as
        // well.
        if (presetSpinner.getSelectedItemPosition() != 0) {
            presetSpinner.setSelection(0, false);
        }
        applyToService();
    }

    public void applyToService() {
        // Nothing is sent while the service is not running, but the saved preferences still hold
        // the change.
        if (MusicService.instance != null) {
            MusicHelper.sendIntent(this, MusicService.ACTION_EQUALIZER);
        }
    }

    public static String formatFrequency(int milliHertz) {
        // Center frequencies arrive in milliHertz. Example: 60000 gives "60 Hz" and 14000000 gives
        // "14 kHz"; integer division drops fractions, so 3600 Hz shows as "3 kHz".
        int hertz = milliHertz / 1000;
        return hertz >= 1000 ? (hertz / 1000) + " kHz" : hertz + " Hz";
    }

    @Override
    protected void onDestroy() {
        if (equalizer != null) {
            // Releasing frees the audio effect this screen holds; setting the field to null stops
            // a second release.
            equalizer.release();
            equalizer = null;
        }
        super.onDestroy();
    }
}

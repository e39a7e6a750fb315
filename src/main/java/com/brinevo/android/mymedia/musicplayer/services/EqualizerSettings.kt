/*
 * Reads the equalizer choice from the "equalizer" shared preferences and applies it to a given
 * Equalizer: a stored preset index in range wins, otherwise every band with a saved level is set
 * and bands without one keep theirs.
 */
package com.brinevo.android.mymedia.musicplayer.services

import android.content.Context
import android.content.SharedPreferences
import android.media.audiofx.Equalizer

/** The equalizer settings that EqualizerActivity saves and MusicService applies. */
object EqualizerSettings {
    const val PREFS = "equalizer"
    const val KEY_ENABLED = "enabled"
    const val KEY_PRESET = "preset"
    const val CUSTOM_PRESET = -1

    @JvmStatic
    fun prefs(context: Context): SharedPreferences =
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE)

    @JvmStatic
    fun bandKey(band: Int) = "band_$band"

    /** Sets the saved preset, or the saved band levels when the preset is custom. */
    @JvmStatic
    fun apply(context: Context, equalizer: Equalizer) {
        val prefs = prefs(context)
        equalizer.enabled = prefs.getBoolean(KEY_ENABLED, true)
        val preset = prefs.getInt(KEY_PRESET, CUSTOM_PRESET)
        // Example: preset 2 on an equalizer with 5 presets is used; -1 (custom, also the default)
        // or 7 falls through to the band levels.
        if (preset >= 0 && preset < equalizer.numberOfPresets) {
            equalizer.usePreset(preset.toShort())
            return
        }
        for (band in 0 until equalizer.numberOfBands) {
            if (prefs.contains(bandKey(band))) {
                // Stored as Int and narrowed to the Short that setBandLevel takes.
                equalizer.setBandLevel(band.toShort(), prefs.getInt(bandKey(band), 0).toShort())
            }
        }
    }
}

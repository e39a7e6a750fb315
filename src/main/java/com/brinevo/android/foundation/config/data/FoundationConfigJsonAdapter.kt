/*
 * Converts FoundationConfig to and from a JSON object with Moshi's streaming reader and writer.
 * fromJson matches each key against a fixed name table and reads values through one shared boolean
 * adapter and one string adapter into nullable locals. It builds the config only after the whole
 * object has been read. Unknown keys are skipped, a later duplicate key overwrites an earlier one,
 * and a null or absent key throws JsonDataException. toJson writes all eight keys back, so a round
 * trip keeps every field.
 */
package com.brinevo.android.foundation.config.data

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Uses the Moshi instance only to look up the two value adapters, once, at construction.
 */
class FoundationConfigJsonAdapter(moshi: Moshi) : JsonAdapter<FoundationConfig>() {

    /**
     * The position of each name in this list is the number selectName returns, so the branches in
     * fromJson must keep the same order; for example, "mainShareLink" is index 6.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "admobEnabled",
        "consentEnabled",
        "appOpenAdEnabled",
        "mainAdEnabled",
        "interstitialsEnabled",
        "deviceMusicFabEnabled",
        "mainShareLink",
        "alternativeShareLink"
    )

    /**
     * One adapter serves all six boolean keys; the name passed here is only a label and does not
     * limit which key it reads.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaPrimitiveType!!,
        emptySet(),
        "admobEnabled"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mainShareLink"
    )

    override fun fromJson(reader: JsonReader): FoundationConfig {
        // Nullable locals record which keys were seen; null means the key has not appeared yet,
        // which the constructor call below turns into an error.
        var admobEnabled: Boolean? = null
        var consentEnabled: Boolean? = null
        var appOpenAdEnabled: Boolean? = null
        var mainAdEnabled: Boolean? = null
        var interstitialsEnabled: Boolean? = null
        var deviceMusicFabEnabled: Boolean? = null
        var mainShareLink: String? = null
        var alternativeShareLink: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives -1 for any name not in options, so extra keys from the server are
            // skipped together with their values instead of failing the parse.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null for a present key throws at once, before the rest of the object is
                // read.
                0 -> admobEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("admobEnabled", "admobEnabled", reader)
                1 -> consentEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("consentEnabled", "consentEnabled", reader)
                2 -> appOpenAdEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("appOpenAdEnabled", "appOpenAdEnabled", reader)
                3 -> mainAdEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mainAdEnabled", "mainAdEnabled", reader)
                4 -> interstitialsEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "interstitialsEnabled",
                        "interstitialsEnabled",
                        reader
                    )
                5 -> deviceMusicFabEnabled = booleanAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "deviceMusicFabEnabled",
                        "deviceMusicFabEnabled",
                        reader
                    )
                6 -> mainShareLink = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("mainShareLink", "mainShareLink", reader)
                7 -> alternativeShareLink = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull(
                        "alternativeShareLink",
                        "alternativeShareLink",
                        reader
                    )
            }
        }
        // Consumes the closing brace; missing keys are checked only after the full object has been
        // read.
        reader.endObject()

        // Arguments are checked in this order, so the first absent key is the one reported:
        // {"admobEnabled": true} on its own fails on consentEnabled with a missing-property
        // JsonDataException.
        return FoundationConfig(
            admobEnabled = admobEnabled ?: throw Util.missingProperty(
                "admobEnabled", "admobEnabled", reader
            ),
            consentEnabled = consentEnabled ?: throw Util.missingProperty(
                "consentEnabled", "consentEnabled", reader
            ),
            appOpenAdEnabled = appOpenAdEnabled ?: throw Util.missingProperty(
                "appOpenAdEnabled", "appOpenAdEnabled", reader
            ),
            mainAdEnabled = mainAdEnabled ?: throw Util.missingProperty(
                "mainAdEnabled", "mainAdEnabled", reader
            ),
            interstitialsEnabled = interstitialsEnabled ?: throw Util.missingProperty(
                "interstitialsEnabled", "interstitialsEnabled", reader
            ),
            deviceMusicFabEnabled = deviceMusicFabEnabled ?: throw Util.missingProperty(
                "deviceMusicFabEnabled", "deviceMusicFabEnabled", reader
            ),
            mainShareLink = mainShareLink ?: throw Util.missingProperty(
                "mainShareLink", "mainShareLink", reader
            ),
            alternativeShareLink = alternativeShareLink ?: throw Util.missingProperty(
                "alternativeShareLink", "alternativeShareLink", reader
            )
        )
    }

    /** Writes the eight keys in the order fromJson reads them. */
    override fun toJson(writer: JsonWriter, value: FoundationConfig?) {
        // A null config becomes a JSON null rather than an empty object.
        if (value == null) {
            writer.nullValue()
            return
        }
        writer.beginObject()
        writer.name("admobEnabled").value(value.admobEnabled)
        writer.name("consentEnabled").value(value.consentEnabled)
        writer.name("appOpenAdEnabled").value(value.appOpenAdEnabled)
        writer.name("mainAdEnabled").value(value.mainAdEnabled)
        writer.name("interstitialsEnabled").value(value.interstitialsEnabled)
        writer.name("deviceMusicFabEnabled").value(value.deviceMusicFabEnabled)
        writer.name("mainShareLink").value(value.mainShareLink)
        writer.name("alternativeShareLink").value(value.alternativeShareLink)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(FoundationConfig)"
    }
}

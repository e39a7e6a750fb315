/*
 * Carries the remote config's six feature switches and two share links; every field is required
 * and non-null.
 */
package com.brinevo.android.foundation.config.data

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.squareup.moshi.JsonClass

@Keep
@JsonClass(generateAdapter = true)
data class FoundationConfig(
    @SerializedName("admobEnabled") val admobEnabled: Boolean,
    @SerializedName("consentEnabled") val consentEnabled: Boolean,
    @SerializedName("appOpenAdEnabled") val appOpenAdEnabled: Boolean,
    @SerializedName("mainAdEnabled") val mainAdEnabled: Boolean,
    @SerializedName("interstitialsEnabled") val interstitialsEnabled: Boolean,
    @SerializedName("deviceMusicFabEnabled") val deviceMusicFabEnabled: Boolean,
    @SerializedName("mainShareLink") val mainShareLink: String,
    @SerializedName("alternativeShareLink") val alternativeShareLink: String
)

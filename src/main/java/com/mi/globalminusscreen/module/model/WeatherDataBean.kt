/*
 * Holds one weather entry that Gson maps from JSON keys; every field defaults to an empty string.
 */
package com.mi.globalminusscreen.module.model

import android.text.TextUtils
import com.google.gson.annotations.SerializedName

data class WeatherDataBean(
    @SerializedName("cpName") var name: String? = "",
    @SerializedName("icon") var iconUrl: String? = "",
    @SerializedName("weather") var weatherType: String? = "",
    @SerializedName("temperature") var temperature: String? = "",
    @SerializedName("landingPage") var landingPage: String? = ""
) {

    fun isValid(): Boolean {
        // Name is not checked; a null or empty value in any other field makes this false.
        return !TextUtils.isEmpty(iconUrl)
            && !TextUtils.isEmpty(weatherType)
            && !TextUtils.isEmpty(temperature)
            && !TextUtils.isEmpty(landingPage)
    }
}

/*
 * Gson-mapped models for high-CPM limits on interstitial and rewarded ads: config items carry a
 * currency, network ids and a CPM threshold, while feature flags carry only an enabled switch,
 * both under short JSON keys.
 */
package com.mibefen.sdk.engine.features.limitfullscreenad.timelimit.highcpm

import com.google.gson.annotations.SerializedName

class HighCpmData {

    data class HighCpmFeatureFlag(
        @SerializedName("hcpmi")
        val highCpmInterstitial: HighCpmSettingInfo?,
        @SerializedName("hcpmr")
        val highCpmRewarded: HighCpmSettingInfo?
    )

    data class HighCpmItem(
        @SerializedName("cur")
        val currency: String? = "USD",
        @SerializedName("n")
        val networks: List<Int>?,
        @SerializedName("cpm_v")
        val highCpmLimit: Double,
        @SerializedName("e")
        val enabled: Boolean?
    )

    /**
     * Has no SerializedName annotations, so any JSON keys match the property names; only timeout
     * can change after construction.
     */
    data class HighCpmLimit(
        val value: Double = 0.0,
        var timeout: Int? = 0,
        val currency: String = "USD"
    )

    data class HighCpmSdkConfig(
        @SerializedName("hcpmi")
        val highCpmInterstitial: HighCpmItem?,
        @SerializedName("hcpmr")
        val highCpmRewarded: HighCpmItem?
    )

    data class HighCpmSettingInfo(
        @SerializedName("e")
        val enabled: Boolean?
    )
}

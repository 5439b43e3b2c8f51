/*
 * Gson-mapped models for click threshold settings of interstitial ("cti") and rewarded ("ctr")
 * ads, read from short JSON keys. The feature-flag shape gives one setting per ad kind with
 * excluded networks, while the SDK-config shape gives an enabled flag plus groups of click counts
 * tied to network ids.
 */
package com.mibefen.sdk.engine.features.clickthreshold

import com.google.gson.annotations.SerializedName

class ClickThresholdData {

    data class ClickThresholdFeatureFlag(
        @SerializedName("cti")
        val clickThresholdInterstitial: ClickThresholdSettingInfo?,
        @SerializedName("ctr")
        val clickThresholdRewarded: ClickThresholdSettingInfo?
    )

    data class ClickThresholdSdkConfig(
        @SerializedName("cti")
        val clickThresholdInterstitial: ClickThresholdGroups?,
        @SerializedName("ctr")
        val clickThresholdRewarded: ClickThresholdGroups?
    )

    data class ClickThresholdGroups(
        @SerializedName("c")
        val clicksGroups: List<ClickThresholdGroupsItem>?,
        @SerializedName("e")
        val enabled: Boolean?
    )

    /**
     * Each group pairs a click count and minimum display time with the network ids it covers.
     */
    data class ClickThresholdGroupsItem(
        @SerializedName("noc")
        val numberOfUserClicks: Int?,
        @SerializedName("n")
        val networks: List<Int>?,
        @SerializedName("mdt")
        val minDisplayTime: Int?
    )

    data class ClickThresholdSettingInfo(
        @SerializedName("mc")
        val minClicks: Int?,
        @SerializedName("mdt")
        val minDisplayTime: Int?,
        @SerializedName("e")
        val enabled: Boolean?,
        @SerializedName("usan")
        val unsupportedAdNetworks: List<Int>?
    )

    data class ClickThresholdItem(
        @SerializedName("noc")
        val numberOfUserClicks: Int,
        @SerializedName("mdt")
        val minDisplayTime: Int,
        @Transient
        var actualNumberOfClicks: Int = 0
    )
}

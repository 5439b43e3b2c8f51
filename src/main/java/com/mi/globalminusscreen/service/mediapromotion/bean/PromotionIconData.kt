/*
 * Holds one promotion icon entry read from JSON by Gson, with a default for each key the JSON
 * leaves out.
 */
package com.mi.globalminusscreen.service.mediapromotion.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin adds a no-argument constructor that Gson can use to
 * keep those defaults. Properties can be renamed freely, but SerializedName keys such as "summery"
 * and "linkPkg" must stay as the feed spells them.
 */
data class PromotionIconData(
    @SerializedName("cwAutoId") val cwAutoId: Int = 1,
    @SerializedName("icon") val icon: String = "",
    @SerializedName("name") val name: String = "",
    @SerializedName("summery") val summary: String = "",
    @SerializedName("fontColor") val fontColor: String = "",
    @SerializedName("pkg") val pkg: String = "",
    @SerializedName("linkPkg") val targetPkg: String = "",
    @SerializedName("deepLink") val deepLink: String = "",
    @SerializedName("detailUrl") val detailUrl: String = "",
    @SerializedName("appLink") val appLink: String = "",
    @SerializedName("oneLink") val oneLink: String = "",
    @SerializedName("impressionTracking") val impressionTracking: String = "",
    @SerializedName("clickTracking") val clickTracking: String = "",
    @SerializedName("sessionfrom") val sessionfrom: String = "",
)

/*
 * Carries one JSON object's display, link and tracking strings, which Gson maps through the
 * serialized name on each property.
 */
package com.mi.globalminusscreen.service.operation.bean

import com.google.gson.annotations.SerializedName

/**
 * Every property is nullable with a null default, so callers must handle absent keys.
 */
data class ZenteNexExtendDpaData(
    @SerializedName("icon")
    val icon: String? = null,

    @SerializedName("name")
    val name: String? = null,

    @SerializedName("deepLink")
    val deeplink: String? = null,

    @SerializedName("appLink")
    val applink: String? = null,

    @SerializedName("linkPkg")
    val linkPkg: String? = null,

    @SerializedName("impressionTracking")
    val impressionTracking: String? = null,

    @SerializedName("clickTracking")
    val clickTracking: String? = null
)

package com.mibefen.sdk.engine.features

import com.google.gson.annotations.SerializedName

/**
 * Represents the mapping of priority values to their respective feature groups.
 */
data class FeaturePriorityInfo(
    @SerializedName("c")
    val byCode: Int = 0,
    @SerializedName("pui")
    val byPui: Int = 1,
    @SerializedName("abt")
    val byABTesting: Int = 2
)

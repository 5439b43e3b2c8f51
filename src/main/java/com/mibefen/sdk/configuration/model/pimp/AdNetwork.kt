/*
 * Immutable value record for one ad network entry; only the two click-threshold items are
 * optional, and they default to null when omitted.
 */
package com.mibefen.sdk.configuration.model.pimp

import com.mibefen.sdk.engine.features.clickthreshold.ClickThresholdData

data class AdNetwork(
    val id: Int,
    val name: String,
    val support: Boolean,
    val tli: Int,
    val version: String,
    val tlr: Int,
    val ct_i: ClickThresholdData.ClickThresholdItem? = null,
    val ct_r: ClickThresholdData.ClickThresholdItem? = null,
    val hcpmi: Double,
    val hcpmr: Double
)

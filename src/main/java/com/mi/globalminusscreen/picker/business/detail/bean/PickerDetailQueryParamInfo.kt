/*
 * Holds the fields of one detail query; appVersion is the only nullable field, and it, productId
 * and mamlSize may be omitted.
 */
package com.mi.globalminusscreen.picker.business.detail.bean

data class PickerDetailQueryParamInfo(
    val type: Int,
    val appPackage: String,
    val appVersion: Int? = null,
    val abilityCode: Int,
    val abilityVersion: Int,
    val implUniqueCode: String,
    val productId: String = "",
    val mamlSize: String = ""
)

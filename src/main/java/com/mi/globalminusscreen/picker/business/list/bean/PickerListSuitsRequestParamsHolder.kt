/*
 * Wraps suits request parameters with a parameter version that defaults to 1.
 */
package com.mi.globalminusscreen.picker.business.list.bean

data class PickerListSuitsRequestParamsHolder @JvmOverloads constructor(
    val info: PickerListSuitsRequestParams,
    val apiversion: Int = 1,    // 参数版本
)

/*
 * Wraps list params; @JvmOverloads lets Java callers omit apiversion (default 1) and source
 * (default 0).
 */
package com.mi.globalminusscreen.picker.business.list.bean

data class PickerListAppRequestParamsHolder @JvmOverloads constructor(
    val info: PickerListAppRequestParams,
    val apiversion: Int = 1,
    val source: Int = 0
)

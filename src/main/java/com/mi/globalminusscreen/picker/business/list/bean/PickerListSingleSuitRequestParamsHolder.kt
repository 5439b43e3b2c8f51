/*
 * Wraps single-suit params; Java callers may omit apiversion, which defaults to 1.
 */
package com.mi.globalminusscreen.picker.business.list.bean

data class PickerListSingleSuitRequestParamsHolder @JvmOverloads constructor(
    val info: PickerListSingleSuitRequestParams,
    val apiversion: Int = 1
)

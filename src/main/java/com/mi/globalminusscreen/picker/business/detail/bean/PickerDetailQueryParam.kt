/*
 * Wraps one detail query's info together with an API version that defaults to 1.
 */
package com.mi.globalminusscreen.picker.business.detail.bean

data class PickerDetailQueryParam(val apiversion: Int = 1, val info: PickerDetailQueryParamInfo)

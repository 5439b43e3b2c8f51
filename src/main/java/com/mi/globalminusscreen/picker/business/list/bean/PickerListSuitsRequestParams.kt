/*
 * Request parameters holding just a page number, which has no default value.
 */
package com.mi.globalminusscreen.picker.business.list.bean

data class PickerListSuitsRequestParams(
    val page: Int
)

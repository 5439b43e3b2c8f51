/*
 * Parameters for one page of a single-suit list; unlike the app list, groupId here is an Int.
 */
package com.mi.globalminusscreen.picker.business.list.bean

data class PickerListSingleSuitRequestParams(
    val groupId: Int? = null,
    val page: Int
)

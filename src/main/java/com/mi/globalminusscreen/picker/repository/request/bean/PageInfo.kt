/*
 * Holds the page number that PickerDataRequestBody carries.
 */
package com.mi.globalminusscreen.picker.repository.request.bean

data class PageInfo(
    var page: Int,
) {
}

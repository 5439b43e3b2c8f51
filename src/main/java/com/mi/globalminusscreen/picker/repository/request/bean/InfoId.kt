/*
 * Wraps one nullable id string; PickerDataRequestBody carries a list of these.
 */
package com.mi.globalminusscreen.picker.repository.request.bean

data class InfoId(
    var id: String?
) {
}

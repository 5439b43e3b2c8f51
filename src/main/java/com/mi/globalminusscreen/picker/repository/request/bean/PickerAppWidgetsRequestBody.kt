/*
 * Request body that pairs a mutable list of PackageList entries with a list of impl id strings.
 */
package com.mi.globalminusscreen.picker.repository.request.bean

data class PickerAppWidgetsRequestBody(
    var pkgList: MutableList<PackageList>,
    var implIds: MutableList<String>,
) {
}

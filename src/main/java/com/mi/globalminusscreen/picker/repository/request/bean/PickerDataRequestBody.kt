/*
 * Open request body of package, info id, impl id and page data; clientId defaults to 1, and the
 * other optional fields default to -1 or empty.
 */
package com.mi.globalminusscreen.picker.repository.request.bean

open class PickerDataRequestBody(
    var pkgList: MutableList<PackageList>,
    var infoIds: MutableList<InfoId>,
    var implIds: MutableList<String>,
    var pageInfo: PageInfo,
    var clientId: Int = 1,
    var source: Int = -1,
    var style: Int = -1,
    var excludeImplId: String = "",
    var tags: List<Int> = listOf(),
    var tab: Int = -1,
    var swipeCardGroupId: String = "") {
}

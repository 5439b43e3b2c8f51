/*
 * Adds a client search list to the picker data request; the other arguments go to the parent, and
 * pageSize defaults to one.
 */
package com.mi.globalminusscreen.picker.repository.request.bean

class PickerSearchRequestBody(
    pkgList: MutableList<PackageList>,
    infoIds: MutableList<InfoId>,
    implIds: MutableList<String>,
    pageInfo: PageInfo,
    var clientSearch: List<String>,
    pageSize: Int = 1,
) :
    PickerDataRequestBody(pkgList, infoIds, implIds, pageInfo, pageSize)

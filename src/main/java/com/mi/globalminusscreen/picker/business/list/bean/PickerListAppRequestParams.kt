/*
 * Parameters for one page of a picker list request: expansion type, optional group and tag, and
 * uploaded app infos.
 */
package com.mi.globalminusscreen.picker.business.list.bean

import com.mi.globalminusscreen.picker.repository.params.PickerAsyncParams

data class PickerListAppRequestParams(
    val expansionType: Int,
    val groupId: Long? = null,
    val tag: String? = null,
    val page: Int,
    val appInfos: List<PickerAsyncParams.UploadAppInfo>? = null
)

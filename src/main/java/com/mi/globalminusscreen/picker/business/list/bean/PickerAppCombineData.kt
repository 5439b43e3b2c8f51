/*
 * Groups one app's package, name, version, icon and widget count with its picker info entries,
 * whose name and list are reassignable.
 */
package com.mi.globalminusscreen.picker.business.list.bean

import com.mi.globalminusscreen.picker.repository.response.PickerDataResponse

data class PickerAppCombineData(
    val packageName: String,
    var appName: String,
    val appVersionCode: Int,
    val appVersionName: String?,
    val appIcon: String,
    val widgetCount: Int,
    var infos: List<PickerDataResponse.Info>
)

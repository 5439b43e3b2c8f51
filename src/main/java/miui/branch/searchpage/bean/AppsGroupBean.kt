/*
 * Groups a nullable list of AppInfo entries under a title.
 */
package miui.branch.searchpage.bean

import miui.common.annotation.KeepAll
import miui.utils.AppInfo

@KeepAll
data class AppsGroupBean(
    val title: String,
    val appInfoList: List<AppInfo>?
)

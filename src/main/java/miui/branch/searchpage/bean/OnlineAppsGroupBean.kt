/*
 * Groups nullable OnlineRecAppInfo entries, in a nullable list, under a title.
 */
package miui.branch.searchpage.bean

import miui.branch.searchpage.online.OnlineRecAppInfo
import miui.common.annotation.KeepAll

@KeepAll
data class OnlineAppsGroupBean(
    val title: String,
    val appInfoList: List<OnlineRecAppInfo?>?
)

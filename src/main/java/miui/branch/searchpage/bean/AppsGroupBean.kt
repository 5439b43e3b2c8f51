package miui.branch.searchpage.bean

import miui.common.annotation.KeepAll
import com.mi.globalminusscreen.picker.bean.AppInfo

/**
 * appInfoList may be null, so callers must handle null as well as an empty list.
 */
@KeepAll
data class AppsGroupBean(
    val title: String,
    val appInfoList: List<AppInfo>?
)

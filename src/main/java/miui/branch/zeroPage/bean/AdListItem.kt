/*
 * Carries a list of app entries as a list row, passing its type to BranchMaskListItem.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll
import miui.utils.AppInfo

@KeepAll
open class AdListItem(
    var data: List<AppInfo>?,
    type: Int
) : BranchMaskListItem(type)

/*
 * Holds a replaceable History list; always passes 3 to BranchMaskListItem.
 */
package miui.branch.zeroPage.bean

import miui.branch.zeroPage.history.History
import miui.common.annotation.KeepAll

@KeepAll
open class HistoryItem(
    var data: List<History>
) : BranchMaskListItem(3)

/*
 * Channel and title lists, with a caller-chosen item type and a mutable pager index.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
open class NewsCardItem(
    var data: List<Channel>?,
    var titles: List<String>?,
    type: Int,
    var curSelectedPager: Int
) : BranchMaskListItem(type)

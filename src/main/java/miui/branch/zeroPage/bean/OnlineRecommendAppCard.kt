/*
 * A list item whose pages Gson reads from "contents"; itemType passes straight to
 * BranchMaskListItem.
 */
package miui.branch.zeroPage.bean

import com.google.gson.annotations.SerializedName
import miui.common.annotation.KeepAll

@KeepAll
class OnlineRecommendAppCard(
    itemType: Int,
    @SerializedName("contents") val pageList: List<RecommendAppCardPage>?
) : BranchMaskListItem(itemType)

/*
 * One named page of a card; Gson fills its app list from "apps".
 */
package miui.branch.zeroPage.bean

import com.google.gson.annotations.SerializedName
import miui.common.annotation.KeepAll

@KeepAll
data class RecommendAppCardPage(
    val id: Int?,
    val name: String?,
    @SerializedName("apps") val appList: List<RecommendAppItem>?
)

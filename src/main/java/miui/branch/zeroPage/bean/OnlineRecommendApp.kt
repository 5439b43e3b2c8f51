/*
 * Wraps the card list Gson fills from the JSON "modules" key; nullable.
 */
package miui.branch.zeroPage.bean

import com.google.gson.annotations.SerializedName
import miui.common.annotation.KeepAll

@KeepAll
data class OnlineRecommendApp(
    @SerializedName("modules") val cardList: List<OnlineRecommendAppCard>?
)

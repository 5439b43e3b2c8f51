/*
 * Game entry that can be used wherever an AppInfo is expected.
 */
package miui.branch.zeroPage.bean

import com.google.gson.annotations.SerializedName
import miui.common.annotation.KeepAll
import miui.utils.AppInfo

/**
 * Gson fills these fields from snake_case keys; landing_page_url lands in the property
 * loadingPageUrl.
 */
@KeepAll
data class GameInfo(
    @SerializedName("icon_url") val iconUrl: String?,
    @SerializedName("game_name") val gameName: String?,
    @SerializedName("deep_link") val deepLink: String?,
    @SerializedName("landing_page_url") val loadingPageUrl: String?,
) : AppInfo()

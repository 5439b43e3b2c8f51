/*
 * Holds one media promotion card parsed from JSON with Gson, plus mutable config, module,
 * promotion and position fields. isValid decides from widgetStatus whether the card counts as
 * usable: online cards are checked by style and icon count, offline cards by their image and
 * detail URL.
 */
package com.mi.globalminusscreen.service.mediapromotion.bean.com.mi.globalminusscreen.service.mediapromotion.bean

import com.google.gson.annotations.SerializedName
import com.mi.globalminusscreen.service.mediapromotion.bean.PromotionIconData
import com.miui.ixnefen.block.core.MethodRecorder

data class MediaPromotionCardData(
    @SerializedName("cwId")
    val cwId: String = "",
    var configId: String = "100",
    var moduleCode: String = "",
    var moduleName: String = "",
    var promotionId: Int = -1,

    @SerializedName("widgetModuleKey")
    val widgetModuleKey: String = "",
    @SerializedName("widgetModuleName")
    val widgetModuleName: String = "",
    @SerializedName("widgetSize")
    val widgetSize: Int = 2,
    @SerializedName("widgetStyle")
    val widgetStyle: Int = 1,
    @SerializedName("bgColor")
    val bgColor: String = "",
    @SerializedName("gradientAngle")
    val gradientAngle: Int? = null,
    @SerializedName("bgImage")
    val bgImage: String = "",
    @SerializedName("name")
    val name: String = "",
    @SerializedName("summery")
    val summary: String = "",
    @SerializedName("fontColor")
    val fontColor: String = "",
    @SerializedName("deepLink")
    val deeplink: String? = null,
    @SerializedName("appLink")
    val applink: String? = null,
    @SerializedName("oneLink")
    val oneLink: String = "",
    @SerializedName("detailUrl")
    val detailUrl: String = "",
    @SerializedName("contents")
    val iconList: ArrayList<PromotionIconData>? = null,
    @SerializedName("pkgs")
    var pkgs: String = "",
    @SerializedName("linkPkg")
    var targetPkg: String = "",
    @SerializedName("position")
    var position: Int = -1,

    // 离线卡片相关字段
    @SerializedName("widgetStatus")
    val widgetStatus: Int = 0,  // 1 表示联网，2 表示离线
    @SerializedName("offlineImage")
    val offlineImage: String = "",
    @SerializedName("offlineDetailUrl")
    val offlineDetailUrl: String = ""
) {

    // 是否有效的卡片
    fun isValid(): Boolean {
        // Every return path below calls MethodRecorder.o(4053) to close this i(4053), so any new
        // return must do the same.
        MethodRecorder.i(4053)
        if (widgetStatus == STATUS_ONLINE) {
            // 在线卡片
            if (widgetStyle == 1) {
                // Online cards with style 1 are valid even with no icons.
                MethodRecorder.o(4053)
                return true
            }
            // Other online styles need at least two icons, and a null list fails; for example, one
            // icon gives false and two give true.
            val list = iconList ?: run {
                MethodRecorder.o(4053)
                return false
            }
            MethodRecorder.o(4053)
            return list.isNotEmpty() && list.size >= 2
        } else if (widgetStatus == STATUS_OFFLINE) {
            // 离线卡片，只需有图片和跳转链接即可
            val valid = offlineImage.isNotEmpty() && offlineDetailUrl.isNotEmpty()
            // An offline card is valid only if both offlineImage and offlineDetailUrl are
            // non-empty.
            MethodRecorder.o(4053)
            return valid
        }
        // Any other status, including the default 0, makes the card invalid.
        MethodRecorder.o(4053)
        return false
    }

    companion object {
        /**
         * These values are compared with widgetStatus in isValid.
         */
        const val STATUS_ONLINE = 1   // 联网卡片
        const val STATUS_OFFLINE = 2  // 离线卡片
    }
}

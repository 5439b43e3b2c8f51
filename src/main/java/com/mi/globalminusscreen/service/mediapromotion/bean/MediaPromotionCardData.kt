/*
 * Holds one media promotion card that Gson fills from the JSON keys named in the SerializedName
 * annotations, with the defaults applying when a key is absent. The widgetStatus field decides
 * which fields matter: online cards use the widget style and the contents list, and offline cards
 * use the offline image and detail url. isValid checks those rules for the current status.
 */
package com.mi.globalminusscreen.service.mediapromotion.bean

import com.google.gson.annotations.SerializedName

/**
 * Fields without SerializedName are still read by Gson under their own names, and the var fields
 * can be reassigned after parsing.
 */
data class MediaPromotionCardData constructor(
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
    @SerializedName("widgetStatus")
    val widgetStatus: Int = 0,
    @SerializedName("offlineImage")
    val offlineImage: String = "",
    @SerializedName("offlineDetailUrl")
    val offlineDetailUrl: String = "",
) {
    companion object {
        /**
         * These are the only widgetStatus values that isValid accepts.
         */
        const val STATUS_ONLINE = 1
        const val STATUS_OFFLINE = 2
    }

    /**
     * Online cards of style 1 are always valid; other online cards need at least two icons.
     * Offline cards need both an offline image and an offline detail url.
     */
    fun isValid(): Boolean {
        return if (widgetStatus == STATUS_ONLINE) {
            // For example, a style 2 card with one icon fails, and one with two or more icons
            // passes; a null contents list also fails.
            if (widgetStyle == 1) {
                true
            } else iconList?.isNotEmpty() == true && iconList.size >= 2
        } else if (widgetStatus == STATUS_OFFLINE) {
            offlineImage.isNotEmpty() && offlineDetailUrl.isNotEmpty()
        } else {
            // Any other status, including the default 0 when the key is missing, makes the card
            // invalid.
            false
        }

    }
}

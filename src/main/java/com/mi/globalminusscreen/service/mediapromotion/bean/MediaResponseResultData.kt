package com.mi.globalminusscreen.service.mediapromotion.bean

import com.google.gson.annotations.SerializedName

/**
 * 媒资推广接口返回的单个模块数据
 */
data class MediaResponseResultData(
    @SerializedName("id") val cardId: Int = -1,
    @SerializedName("position") val position: Int = -1,
    @SerializedName("moduleType") val moduleType: Int = -1,
    @SerializedName("cardInfos") val cardInfoList: ArrayList<MediaCardInfo>? = null,
    @SerializedName("moduleCode") val moduleCode: String = "",
    @SerializedName("moduleName") val moduleName: String = "",
)

/*
 * Describes one server-configured media promotion card, which Gson reads from JSON through the
 * SerializedName keys.
 */
package com.mi.globalminusscreen.service.mediapromotion.bean

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin also generates a no-argument constructor, and a key
 * absent from the JSON keeps its default.
 */
data class MediaCardInfo(
    /**
     * 服务端配置的ID
     */
    @SerializedName("id")
    val configId: String = "",
    /**
     * 应用的包名
     */
    @SerializedName("pkgs")
    val pkgs: String = "",
    /**
     * 目标类型，默认为1
     */
    @SerializedName("targetType")
    val targetType: Int = 1,
    /**
     * Card基本数据
     */
    @SerializedName("card")
    val card: MediaPromotionCardData? = null
)

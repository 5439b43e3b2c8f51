/*
 * Gson model holding a sticker banner's click and image strings, each possibly null.
 */
package com.mi.globalminusscreen.service.cloudsync

import com.google.gson.annotations.SerializedName

data class StickerBannerConfig(
    @SerializedName("click")
    val click: String?,
    @SerializedName("image")
    val image: String?
)

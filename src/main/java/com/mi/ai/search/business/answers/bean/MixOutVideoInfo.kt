/*
 * Adapts a video result to VideoItem2 with itemType 1. Id, title, length, url and thumb come from
 * the nullable constructor fields, each null read as an empty string. Icon, drawable and height
 * stay fixed at empty, null and zero.
 */
package com.mi.ai.search.business.answers.bean

import android.graphics.drawable.Drawable
import app.media.model.VideoItem2
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class MixOutVideoInfo(
    val length: String? = "",
    val thumbnail: String? = "",
    val url: String? = "",
    val videoId: String? = "",
    val title: String? = ""
): VideoItem2 {
    override val imageDrawable: Drawable? get() = null
    override val icon: String get() = ""
    override val imageHeight: Int get() = 0
    override val vId: String get() = videoId ?: ""
    override val vTitle: String get() = title ?: ""
    override val vLength: String get() = length ?: ""
    val vUrl: String get() = url ?: ""
    override val itemType: Int get() = 1
    override val thumb: String get() = thumbnail ?: ""
}

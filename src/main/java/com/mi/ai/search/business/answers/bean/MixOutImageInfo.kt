/*
 * Adapts an image result to VideoItem2 with itemType 0, apart from video's 1 and MixOutMore's 2.
 * thumb is the image url and the video fields are empty. Icon, drawable and height use mutable
 * backing fields, so MixOutData.updateImageInfo can set the icon later.
 */
package com.mi.ai.search.business.answers.bean

import android.graphics.drawable.Drawable
import app.media.model.VideoItem2
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class MixOutImageInfo(
    val url: String? = "",
    val webpageIndex: String? = ""
):VideoItem2{
    var imageIcon = ""
    var imageD: Drawable? = null
    var imageH = 0
    override val imageDrawable: Drawable? get() = imageD
    override var icon: String get() = imageIcon; set(icon) { imageIcon = icon }
    override val imageHeight: Int get() = imageH
    override val vId: String get() = ""
    override val vTitle: String get() = ""
    override val vLength: String get() = ""
    val vUrl: String get() = ""
    override val itemType: Int get() = 0
    override val thumb: String get() = url ?: ""
}

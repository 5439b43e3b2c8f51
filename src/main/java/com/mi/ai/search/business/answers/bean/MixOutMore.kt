/*
 * Tail entry of the mixed list with itemType 2 and empty display fields, whose datas holds every
 * item from the fifth on. collectValues maps each held item through the extractor, giving an empty
 * list when datas is null.
 */
package com.mi.ai.search.business.answers.bean

import android.graphics.drawable.Drawable
import app.media.model.VideoItem2
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class MixOutMore(
    val datas: List<VideoItem2>? = null
): VideoItem2 {
    override val imageDrawable: Drawable? get() = null
    override val icon: String get() = ""
    override val imageHeight: Int get() = 0
    override val vId: String get() = ""
    override val vTitle: String get() = ""
    override val vLength: String get() = ""
    val vUrl: String get() = ""
    override val itemType: Int get() = 2
    override val thumb: String get() = ""

    fun <T> collectValues(extractor: (VideoItem2) -> T): List<T> {
        return datas?.map { extractor(it) } ?: emptyList()
    }
}

/*
 * Describes one sticker image inside a GroupItem's images list, with Gson filling id, name and url
 * from the image_id, title and url JSON keys. All three properties are nullable and mutable, and
 * equals, hashCode and toString use each of them in declaration order.
 */
package com.mi.globalminusscreen.maml.expand.config.bean

import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder

data class StickerImage(
    @SerializedName("image_id") var id: String? = null,
    @SerializedName("title") var name: String? = null,
    @SerializedName("url") var url: String? = null,
) {

    override fun toString(): String {
        MethodRecorder.i(5917)
        val string = "StickerImage(id=$id, name=$name, url=$url)"
        MethodRecorder.o(5917)
        return string
    }

    override fun hashCode(): Int {
        MethodRecorder.i(5918)
        // The hash folds the fields left to right with factor 31, and a null field counts as 0;
        // with only url set, the first two steps give 0, so the result is url.hashCode().
        val result = id.hashCode()
        val result1 = result * 31 + name.hashCode()
        val hashCode = result1 * 31 + url.hashCode()
        MethodRecorder.o(5918)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(5919)
        val isEqual = when {
            this === other -> true
            other !is StickerImage -> false
            id != other.id -> false
            name != other.name -> false
            url != other.url -> false
            else -> true
        }
        MethodRecorder.o(5919)
        return isEqual
    }
}

/*
 * Pairs one group's GroupInfo with its StickerImage list, which Gson fills from the info and
 * images JSON keys; MaMlConfig holds a list of these. Equality and hashing pass down into
 * GroupInfo and into each list element, so two items match only when their info matches and their
 * images match element by element in order.
 */
package com.mi.globalminusscreen.maml.expand.config.bean

import com.google.gson.annotations.SerializedName
import com.miui.ixnefen.block.core.MethodRecorder

data class GroupItem(@SerializedName("info") val info: GroupInfo?,
                     @SerializedName("images") val images: List<StickerImage>?) {
    override fun toString(): String {
        MethodRecorder.i(5925)
        val string = "GroupItem(info=$info, images=$images)"
        MethodRecorder.o(5925)
        return string
    }

    override fun hashCode(): Int {
        MethodRecorder.i(5926)
        // Either field may be null and then counts as 0, so an item with no info and no images
        // hashes to 0.
        val result = info.hashCode()
        val hashCode = result * 31 + images.hashCode()
        MethodRecorder.o(5926)
        return hashCode
    }

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(5927)
        val isEqual = when {
            this === other -> true
            other !is GroupItem -> false
            info != other.info -> false
            images != other.images -> false
            else -> true
        }
        MethodRecorder.o(5927)
        return isEqual
    }
}

/*
 * Models a search footer row as a multi-item adapter entity with a fixed view type of 5 and a
 * nullable title that stays null here. Equality, hashing and the text form all derive from those
 * two values, and each method is bracketed by MethodRecorder calls.
 */
package com.mi.globalminusscreen.picker.business.search

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.miui.ixnefen.block.core.MethodRecorder
import app.utils.CommonUtils

class PickerSearchFooterItem :
    MultiItemEntity {
    val title: String? = null
    /**
     * Fixed at 5 for every instance, so titles alone decide equality between two footer items.
     */
    private val mItemType = 5

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(5813)
        if (this === other) {
            MethodRecorder.o(5813)
            return true
        }

        if (other !is PickerSearchFooterItem) {
            MethodRecorder.o(5813)
            return false
        }

        if (title != other.title) {
            MethodRecorder.o(5813)
            return false
        }
        val sameType: Boolean = mItemType == other.mItemType
        MethodRecorder.o(5813)
        return sameType
    }

    override fun hashCode(): Int {
        MethodRecorder.i(5812)
        // A null title contributes 0 before the multiply by 31.
        var hashCode = title?.hashCode() ?: 0
        hashCode *= 31
        return CommonUtils.combineHash(mItemType, hashCode, 5812)
    }

    override fun toString(): String {
        MethodRecorder.i(5811)
        val toString = "PickerSearchCenterFooterItem(title=$title, itemType=$mItemType)"
        MethodRecorder.o(5811)
        return toString
    }

    override val itemType: Int
        get() {
            MethodRecorder.i(5807)
            MethodRecorder.o(5807)
            return mItemType
        }
}

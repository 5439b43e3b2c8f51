/*
 * Describes a footer row for a multi-type list adapter, with equality, hashing and text form built
 * from its title and item type; each method wraps its work in paired MethodRecorder calls, closing
 * before every return.
 */
package com.mi.globalminusscreen.picker.business.search

import com.chad.library.adapter.base.entity.MultiItemEntity
import com.miui.ixnefen.block.core.MethodRecorder

class PickerSearchCenterFooterItem : MultiItemEntity {
    /**
     * Constant for every instance; the multi-item adapter reads it to pick this row's view type.
     */
    override val itemType: Int = 5
    val title: String? = null

    override fun equals(other: Any?): Boolean {
        MethodRecorder.i(7252)
        if (this === other) {
            MethodRecorder.o(7252)
            return true
        }
        // The type check smart-casts other so its title and itemType can be compared below.
        if (other !is PickerSearchCenterFooterItem) {
            MethodRecorder.o(7252)
            return false
        }

        if (title != other.title) {
            MethodRecorder.o(7252)
            return false
        }
        if (itemType != other.itemType) {
            MethodRecorder.o(7252)
            return false
        }

        MethodRecorder.o(7252)
        return true
    }

    override fun hashCode(): Int {
        MethodRecorder.i(7251)
        // A null title hashes as 0, so a null title gives 31 * 0 + 5 = 155.
        var result = title?.hashCode() ?: 0
        result = 31 * result + itemType
        MethodRecorder.o(7251)
        return result
    }

    override fun toString(): String {
        MethodRecorder.i(7250)
        val string = "PickerSearchCenterFooterItem(title=$title, itemType=$itemType)"
        MethodRecorder.o(7250)
        return string
    }
}

/*
 * List item holding a nullable type code and a data list, ordered against other ItemTypeProvider
 * values by item type.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.FinderEntity

import item.ItemTypeProvider

import java.util.Objects

@KeepAll
open class BranchMaskListItem<T : FinderEntity> : ItemTypeProvider,
    Comparable<ItemTypeProvider> {
    val type: Int?
    var data: List<T>?

    constructor(type: Int?, data: List<T>?) {
        this.type = type
        this.data = data
    }

    /**
     * Builds an item with a type and no data.
     */
    constructor(integer: Int?) : this(integer, null)

    override fun compareTo(other: ItemTypeProvider): Int {
        // Ordering uses item type only, so a null type, read as -1, sorts before type 0.
        if (itemType > other.itemType) {
            return 1
        }
        return if (itemType < other.itemType) {
            -1
        } else 0
    }

    override fun getItemType(): Int {
        // A null type maps to -1.
        return type ?: -1
    }

    override fun hashCode(): Int {
        // The hash depends only on data, so items with equal lists but different types hash alike.
        return Objects.hash(data)
    }
}

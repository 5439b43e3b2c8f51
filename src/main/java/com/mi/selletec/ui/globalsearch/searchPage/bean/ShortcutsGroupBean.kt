/*
 * Pairs a title with an optional list of ShortcutEntity items, comparing and hashing both fields.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.IFinderEntity
import com.mi.selletec.common.bean.ShortcutEntity

@KeepAll
data class ShortcutsGroupBean(
    val title: String,
    val infoList: List<ShortcutEntity>?
) : IFinderEntity {

    /**
     * A null list and an empty list both count as empty here, yet equals treats those two groups
     * as different.
     */
    override fun isEmpty(): Boolean {
        return infoList.isNullOrEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ShortcutsGroupBean) return false
        if (title != other.title) return false
        if (infoList != other.infoList) return false
        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        // A null list adds 0, so such a group hashes to title.hashCode() * 31.
        result = 31 * result + (infoList?.hashCode() ?: 0)
        return result
    }

}

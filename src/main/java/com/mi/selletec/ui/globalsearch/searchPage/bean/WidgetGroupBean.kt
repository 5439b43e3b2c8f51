/*
 * Wraps a list of WidgetPreviewEntity items as an untitled IFinderEntity whose emptiness, equality
 * and hash all come from that list alone.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.IFinderEntity
import com.mi.selletec.common.bean.WidgetPreviewEntity

@KeepAll
data class WidgetGroupBean(val contents: List<WidgetPreviewEntity>) : IFinderEntity {
    override fun isEmpty(): Boolean {
        return contents.isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WidgetGroupBean) return false
        if (contents != other.contents) return false

        return true
    }

    override fun hashCode(): Int {
        // Reuses the list's hash, so an empty list hashes to 1 under the List contract.
        return contents.hashCode()
    }

}

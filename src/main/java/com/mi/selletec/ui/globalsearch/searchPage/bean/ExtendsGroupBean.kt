/*
 * Groups ExtendsBean results under a title and contact type as one IFinderEntity; equality and
 * hash cover all three fields, and emptiness comes only from the bean list.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.IFinderEntity

@KeepAll
data class ExtendsGroupBean(
    val title: String, val contactType: Int, val contents: List<ExtendsBean>?
) : IFinderEntity {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtendsGroupBean) return false
        if (title != other.title) return false
        if (contactType != other.contactType) return false
        // List equality defers to ExtendsBean.equals, which matches beans by content alone, so
        // groups whose beans differ only in path, position or uri still compare equal.
        if (contents != other.contents) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + contactType
        result = 31 * result + (contents?.hashCode() ?: 0)
        return result
    }

    /**
     * A null list and an empty list both count as empty.
     */
    override fun isEmpty(): Boolean {
        return contents.isNullOrEmpty()
    }
}

/*
 * Carries a title and a non-null list of CharSequence suggestions as an IFinderEntity; it is empty
 * when the list is, and equals another group when both title and list match.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.IFinderEntity

@KeepAll
data class SuggestionsGroupBean(val title: String, val contents: List<CharSequence>) :
    IFinderEntity {
    override fun isEmpty(): Boolean {
        return contents.isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuggestionsGroupBean) return false
        if (title != other.title) return false
        // Elements are compared with each CharSequence's own equals.
        if (contents != other.contents) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + contents.hashCode()
        return result
    }

}

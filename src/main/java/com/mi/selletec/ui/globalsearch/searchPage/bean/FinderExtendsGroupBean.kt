/*
 * Wraps any IFinderEntity with a title and a SearchableSource; emptiness passes straight through
 * to the wrapped entity, while equality and hash combine title, source and contents.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.IFinderEntity
import com.mi.selletec.ui.globalsearch.searchable.SearchableSource

@KeepAll
data class FinderExtendsGroupBean<T : IFinderEntity>(
    val title: String, val source: SearchableSource, val contents: T
) : IFinderEntity {

    override fun isEmpty(): Boolean {
        return contents.isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FinderExtendsGroupBean<*>) return false
        if (title != other.title) return false
        // The source must be the very same instance, not merely an equal one; hashCode still calls
        // source.hashCode(), which stays consistent because identical objects always hash alike.
        if (source !== other.source) return false
        if (contents != other.contents) return false

        return true
    }

    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + source.hashCode()
        result = 31 * result + contents.hashCode()
        return result
    }


}

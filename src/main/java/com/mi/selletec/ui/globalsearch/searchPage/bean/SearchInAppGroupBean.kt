/*
 * Bundles a title, a list of SearchInAppHelper.SearchInAppConfig entries and the query string as
 * one IFinderEntity that counts as empty when the list is empty.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bean

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.common.bean.IFinderEntity
import com.mi.selletec.ui.globalsearch.searchPage.SearchInAppHelper

@KeepAll
data class SearchInAppGroupBean(
    val title: String,
    var appList: List<SearchInAppHelper.SearchInAppConfig>,
    val query: String
) :
    IFinderEntity {

    override fun isEmpty(): Boolean {
        return appList.isEmpty()
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SearchInAppGroupBean) return false
        if (title != other.title) return false
        if (appList != other.appList) return false
        if (query != other.query) return false

        return true
    }

    /**
     * Because appList is a var, assigning a new list changes both equality and this hash, so an
     * instance already held in a hash-based collection must not have its list reassigned.
     */
    override fun hashCode(): Int {
        var result = title.hashCode()
        result = 31 * result + appList.hashCode()
        result = 31 * result + query.hashCode()
        return result
    }

}

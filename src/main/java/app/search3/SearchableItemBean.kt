/*
 * Wraps a search result as a list item whose view type is searchableType.
 */
package app.search3

import app.finder.bean.SearchResultEntity
import item.ItemTypeProvider

data class SearchableItemBean(val searchableType: Int, val searchableEntity: SearchResultEntity): ItemTypeProvider {
    override fun getItemType() = searchableType
}

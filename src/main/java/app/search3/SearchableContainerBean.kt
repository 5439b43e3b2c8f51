/*
 * Pairs a searchable type code with a FinderContainer, and is empty exactly when that container is
 * empty.
 */
package app.search3

import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.IFinderEntity

data class SearchableContainerBean(val searchableType: Int, val searchableGroup: FinderContainer): IFinderEntity {
    override fun isEmpty() = searchableGroup.isEmpty()
}

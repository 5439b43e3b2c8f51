/*
 * Suggestion string whose mutable type doubles as its list item type.
 */
package com.mi.ai.search.business.answers.bean

import item.ItemTypeProvider
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class SuggestInfo(
    var sug: String,
    var type: Int
) : ItemTypeProvider {
    /**
     * The type field is returned unchanged, so reassigning it changes the item type.
     */
    override fun getItemType(): Int {
        return type
    }
}

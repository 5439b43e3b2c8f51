/*
 * Pairs a suggestion string with an integer type, both mutable after construction.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

import item.ItemTypeProvider

@KeepAll
data class SuggestInfo(
    var sug: String,
    var type: Int,
) : ItemTypeProvider {
    /**
     * Returns the current type field, so reassigning type changes the reported type.
     */
    override fun getItemType(): Int {
        return type
    }
}

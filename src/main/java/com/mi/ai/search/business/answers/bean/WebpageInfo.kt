/*
 * Webpage metadata record whose mutable type, zero by default, serves as its list item type.
 */
package com.mi.ai.search.business.answers.bean

import item.ItemTypeProvider
import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class WebpageInfo(
    val description: String,
    val icon: String,
    val name: String,
    val title: String,
    val url: String,
    var type:Int=0
) : ItemTypeProvider {
    /**
     * Reports whatever type currently holds, so a page built without one reports zero.
     */
    override fun getItemType(): Int {
        return type
    }
}

/*
 * Holds a web page's description, icon, name, title and url, plus a type.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

import item.ItemTypeProvider

@KeepAll
data class WebpageInfo(
    val description: String,
    val icon: String,
    val name: String,
    val title: String,
    val url: String,
    var type : Int = 0,
) : ItemTypeProvider {
    /**
     * Reports type, which stays 0 unless set at construction or later.
     */
    override fun getItemType(): Int {
        return type
    }
}

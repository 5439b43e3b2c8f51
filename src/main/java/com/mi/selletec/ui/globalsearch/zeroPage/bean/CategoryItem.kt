/*
 * Category with an id, a name and a selection flag, all defaulted.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class CategoryItem(
    val id: String = "",
    val name: String = "",
    val isSelected: Boolean = false
)

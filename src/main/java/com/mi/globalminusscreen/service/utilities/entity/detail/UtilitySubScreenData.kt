/*
 * Holds an optional top banner and a list of CategoryList, the same two types UtilityScreenAdapter
 * takes.
 */
package com.mi.globalminusscreen.service.utilities.entity.detail

import com.mi.globalminusscreen.service.utility.pojo.subscreen.CategoryList
import com.mi.globalminusscreen.service.utility.pojo.subscreen.TopBanner

data class UtilitySubScreenData(
    val top_banner: TopBanner? = null,
    val category_list: List<CategoryList>? = null
)

/*
 * Serializable item of a hot-score request card; unused fields default to empty strings and zero.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.hot

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Property(
    val packageNameHash: String = "",
    val shortcutId: String = "",
    val romCode: String = "",
    val intent: String = "",
    val heatScore: Double = 0.0
)

package com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent

/**
 * Two Double fields; data class equality compares both exactly.
 */
data class GlobalIntentItemBean(
    val gid: Double,
    val gil: Double,
)

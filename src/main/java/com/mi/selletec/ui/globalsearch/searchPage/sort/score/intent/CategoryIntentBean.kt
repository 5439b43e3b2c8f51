/*
 * Immutable value holder with two integer fields and one double field.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent

data class CategoryIntentBean(
    val uci: Int,
    val ucis: Int,
    val gci: Double,
)

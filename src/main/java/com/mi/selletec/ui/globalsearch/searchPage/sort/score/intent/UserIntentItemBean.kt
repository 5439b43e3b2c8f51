/*
 * Immutable value holder with four integer fields.
 */
package com.mi.selletec.ui.globalsearch.searchPage.sort.score.intent

data class UserIntentItemBean(
    val d: Int,
    val sumD: Int,
    val l: Int,
    val sumL: Int,
)

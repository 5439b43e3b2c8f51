/*
 * Groups three optional links for next page, see more and league more; any may be null.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class SportsExtra(
    val nextPageUrl: String?,
    val seeMoreUrl: String?,
    val leagueMoreUrl: String?
)

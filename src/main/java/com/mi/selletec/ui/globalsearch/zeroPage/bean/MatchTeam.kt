/*
 * Holds one team's name, logo URL and two scores, all nullable.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class MatchTeam(
    val name: String?,
    val logoUrl: String?,
    val score: Int?,
    val extraScore: Int?
)

/*
 * Describes one match; since every field has a default, an instance built with no arguments has
 * status STATUS_NONE, zero times and null text and teams.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class MatchInfo(
    val title: String? = null,
    val status: Int = STATUS_NONE,
    val startTime: Long = 0,
    val endTime: Long = 0,
    val localTime: String? = null,
    val elapsedPeriod: Int? = null,
    val teams: List<MatchTeam>? = null
){
    companion object {
        const val STATUS_UPCOMING = 0
        const val STATUS_IN_PROGRESS = 1
        const val STATUS_FINISHED = 2
        /**
         * -1 lies outside the 0–2 codes, so it marks a status that was never set.
         */
        const val STATUS_NONE = -1
    }
}

/*
 * Describes one match with home and away sides, each with league id, name, logo and score, plus
 * start, local time, duration, match day and a link. Every field, scores included, is a nullable
 * string, so callers must null-check and parse them.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class SportsLiveMatch(
    val matchId: String?,
    val homeLeagueId: String?,
    val homeName: String?,
    val homeLogo: String?,
    val homeScore: String?,
    val awayLeagueId: String?,
    val awayName: String?,
    val awayLogo: String?,
    val awayScore: String?,
    val startTime: String?,
    val localTime: String?,
    val duration: String?,
    val matchDay: String?,
    val url: String?
)

/*
 * Describes one match by status, sport, name and a URL. Its start is given both as a number and as
 * text.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Game(
    val status: String?,
    val sport: String?,
    val match: String?,
    val startTimestamp: Long?,
    val startTime: String?,
    val url: String?,
)

/*
 * A sports match record; start time is kept both as a timestamp and text.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class Game(
    val status: String?,
    val sport: String?,
    val match: String?,
    val startTimestamp: Long?,
    val startTime: String?,
    val url: String?,
)

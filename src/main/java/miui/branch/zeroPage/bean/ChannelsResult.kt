/*
 * Pairs a Head with a nullable channel list that may hold null entries.
 */
package miui.branch.zeroPage.bean

import miui.common.annotation.KeepAll

@KeepAll
data class ChannelsResult(
    val channels: List<Channel?>?,
    val head: Head?
)

/*
 * Pairs an optional channel list with an optional head.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class ChannelsResult(
    val channels: List<Channel>?,
    val head: Head?
)

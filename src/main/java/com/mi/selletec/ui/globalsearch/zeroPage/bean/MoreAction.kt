/*
 * Pairs an optional LinkInfo with two optional TrackInfo lists, impTrack and clickTrack.
 */
package com.mi.selletec.ui.globalsearch.zeroPage.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class MoreAction(
    val linkInfo: LinkInfo?,
    val impTrack: List<TrackInfo>?,
    val clickTrack: List<TrackInfo>?,
)

/*
 * Pairs a text Segment with the list of integer indices it is attributed to.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Support(
    val groundingChunkIndices: List<Int>,
    val segment: Segment
)

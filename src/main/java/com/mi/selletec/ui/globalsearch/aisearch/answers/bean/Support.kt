/*
 * Links one text segment to a list of integer chunk indices.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Support (
    val groundingChunkIndices: List<Int>,
    val segment: Segment
)

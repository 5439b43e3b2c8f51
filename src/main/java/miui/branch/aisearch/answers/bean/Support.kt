/*
 * Pairs a text segment with a list of integer chunk indices.
 */
package miui.branch.aisearch.answers.bean

import miui.common.annotation.KeepAll

@KeepAll
data class Support(
    val groundingChunkIndices: List<Int>,
    val segment: Segment
)

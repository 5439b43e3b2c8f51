/*
 * Holds a piece of text together with its start and end index values.
 */
package miui.branch.aisearch.answers.bean

import miui.common.annotation.KeepAll

@KeepAll
data class Segment(
    val endIndex: Int,
    val startIndex: Int,
    val text: String
)

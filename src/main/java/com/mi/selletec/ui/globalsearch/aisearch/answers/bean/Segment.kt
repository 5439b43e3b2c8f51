/*
 * Holds a piece of text together with its start and end indices.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Segment (
    val endIndex: Int,
    val startIndex: Int,
    val text: String
)

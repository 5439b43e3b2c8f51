/*
 * Immutable text span with its start and end indices; positional constructor calls must pass the
 * end index first.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Segment(
    val endIndex: Int,
    val startIndex: Int,
    val text: String
)

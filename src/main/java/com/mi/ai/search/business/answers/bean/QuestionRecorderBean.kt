/*
 * Mutable record pairing an integer loop counter with a growable list of clicked integers,
 * starting at zero and empty.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class QuestionRecorderBean(
    var loopIndex: Int = 0,
    var clickedItem: MutableList<Int> = ArrayList()
)

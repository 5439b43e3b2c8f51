/*
 * Mutable data holder with a loop index starting at 0 and an initially empty clicked-item list.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class QuestionRecorderBean(
    var loopIndex:Int = 0,
    var clickedItem:MutableList<Int>  = mutableListOf()
)

/*
 * A mutable question and answer pair, equal when both texts match.
 */
package com.mi.selletec.ui.globalsearch.aisearch.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class AlteFenDialogue(var question: String, var answer: String)

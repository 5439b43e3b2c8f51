/*
 * Holds one mutable question and answer pair from a dialogue.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class AlteFenDialogue (
    var question:String,
    var answer: String
)

/*
 * Maps one nullable original word to a non-null list of rewritten words.
 */
package com.mi.selletec.ui.globalsearch.vocabulary

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class Word(
    val original_word: String?,
    val rewritten_words: List<String>
)

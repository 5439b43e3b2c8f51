/*
 * Pairs nullable lists of words to add and words to remove.
 */
package com.mi.selletec.ui.globalsearch.vocabulary

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class VocabularyIncrement(
    val add: List<Word>?,
    val remove: List<Word>?
)

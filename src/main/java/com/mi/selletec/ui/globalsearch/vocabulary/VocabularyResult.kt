/*
 * Wraps a nullable list of Vocabulary entries together with a nullable Head.
 */
package com.mi.selletec.ui.globalsearch.vocabulary

import com.mi.selletec.common.annotation.KeepAll
import com.mi.selletec.ui.globalsearch.zeroPage.bean.Head

@KeepAll
data class VocabularyResult(
    val list: List<Vocabulary>?,
    val head: Head?
)

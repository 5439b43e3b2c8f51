/*
 * Immutable pairing of a suggestion's display text with its target URL string.
 */
package com.mi.ai.search.business.answers.bean

import com.mi.selletec.common.annotation.KeepAll

@KeepAll
data class SearchSuggestion(
    val text: String,
    val url: String
)

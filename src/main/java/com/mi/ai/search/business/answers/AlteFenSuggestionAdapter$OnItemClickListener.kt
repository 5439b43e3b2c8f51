package com.mi.ai.search.business.answers

/**
 * Declares an interface with no members; implementers need supply nothing.
 */
interface `AlteFenSuggestionAdapter$OnItemClickListener` {
}

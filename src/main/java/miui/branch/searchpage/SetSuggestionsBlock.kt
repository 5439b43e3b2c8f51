package miui.branch.searchpage

import suggest.SuggestBarCallbacks

/**
 * Forwards the list unchanged; null passes through as is.
 */
internal suspend fun setSuggestionsBlock(barCallbacks: SuggestBarCallbacks, suggestions: List<String>?) {
    barCallbacks.setSuggestions(suggestions)
}

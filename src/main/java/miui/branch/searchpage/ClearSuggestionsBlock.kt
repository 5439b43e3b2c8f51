package miui.branch.searchpage

import suggest.SuggestBarCallbacks

/**
 * Clears by passing null.
 */
internal suspend fun clearSuggestionsBlock(barCallbacks: SuggestBarCallbacks) {
    barCallbacks.setSuggestions(null)
}

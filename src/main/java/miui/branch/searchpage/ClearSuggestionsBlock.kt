/*
 * Clears the search bar's suggestion list by passing null to setSuggestions.
 */
package miui.branch.searchpage

import pj.SearchBarCallbacks

internal suspend fun clearSuggestionsBlock(barCallbacks: SearchBarCallbacks) {
    barCallbacks.setSuggestions(null)
}

/*
 * Passes the given suggestions, which may be null, straight to the search bar callbacks.
 */
package miui.branch.searchpage

import pj.SearchBarCallbacks

internal suspend fun setSuggestionsBlock(barCallbacks: SearchBarCallbacks, suggestions: List<String>?) {
    barCallbacks.setSuggestions(suggestions)
}

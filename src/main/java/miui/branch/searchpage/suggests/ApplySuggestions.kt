/*
 * Hands a list of suggestion strings to the search bar callbacks.
 */
package miui.branch.searchpage.suggests

import pj.SearchBarCallbacks

internal fun applySuggestions(barCallbacks: SearchBarCallbacks, suggestions: List<String>) {
    barCallbacks.setSuggestions(suggestions)
}

/*
 * Clears the search bar's suggestions by passing null to setSuggestions.
 */
package miui.branch.searchpage.suggests

import pj.SearchBarCallbacks

internal fun clearSuggestions(barCallbacks: SearchBarCallbacks) {
    barCallbacks.setSuggestions(null)
}

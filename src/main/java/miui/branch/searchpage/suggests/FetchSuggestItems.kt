/*
 * Suspending loader extension that passes its context, nullable query and callbacks unchanged to
 * querySuggestWords.
 */
package miui.branch.searchpage.suggests

import android.content.Context

import pj.SearchBarCallbacks

internal suspend fun AbsSuggestionLoader.fetchSuggestItems(
    context: Context,
    query: String?,
    barCallbacks: SearchBarCallbacks
) {
    querySuggestWords(context, query, barCallbacks)
}

/*
 * Hands the query, context and search bar callbacks to SearchSuggestLoader to load suggestion
 * items.
 */
package miui.branch.searchpage

import android.content.Context
import pj.SearchBarCallbacks

internal suspend fun getSuggestItemListBlock(
    context: Context,
    query: String,
    barCallbacks: SearchBarCallbacks
) {
    SearchSuggestLoader.querySuggestItemList(context, query, barCallbacks)
}

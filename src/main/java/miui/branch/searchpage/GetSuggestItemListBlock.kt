package miui.branch.searchpage

import android.content.Context
import suggest.SuggestBarCallbacks

/**
 * Returns nothing; results reach the caller through barCallbacks.
 */
internal suspend fun getSuggestItemListBlock(
    context: Context,
    query: String,
    barCallbacks: SuggestBarCallbacks
) {
    SearchSuggestLoader.querySuggestItemList(context, query, barCallbacks)
}

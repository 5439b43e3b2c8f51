/*
 * Matches a query against toggle items using the first VocabularyToggleRecaller registered under
 * recall strategy key 61. The matches are returned as a new list. Any exception is logged, and the
 * list is returned empty.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles

import app.util4.Logger2

import com.mi.selletec.strategy.local.recall.RecallConfig
import kotlinx.coroutines.runBlocking
import app.recall.VocabularyToggleRecaller
import app.toggle.ToggleItem

object ToggleVocabularyManager {
    @JvmStatic
    fun isMatch(query: String, toggles: List<ToggleItem>): ArrayList<ToggleItem> {
        val itemArrayList: ArrayList<ToggleItem> = ArrayList<ToggleItem>()
        try {
            // Recall strategies registered under key 61
            val strategies = RecallConfig.getRecallStrategies()[61] as List<*>?
            val toggleRecaller: VocabularyToggleRecaller? =
                strategies?.filterIsInstance<VocabularyToggleRecaller>()?.firstOrNull()

            // A missing or null entry for key 61, or no recaller in it, ends here with an empty
            // list.
            if (toggleRecaller == null) {
                Logger2.w("ToggleVocabularyManager", "ToggleVocabularyRecaller not found")
                return itemArrayList
            }

            // runBlocking holds the calling thread until the suspending query completes.
            val result = runBlocking {
                toggleRecaller.query(query, toggles)
            }
            itemArrayList.addAll(result as Collection<ToggleItem>)
        } catch (e: Exception) {
            Logger2.e("ToggleVocabularyManager", "", e)
        }
        return itemArrayList
    }
}

/*
 * Finds the toggles that match a search query by running the vocabulary recaller from the local
 * recall configuration over the given toggle list. The recall runs synchronously. Failures end in
 * an empty list and a log entry, never an exception.
 */
package com.mi.selletec.ui.globalsearch.searchPage.bestMatch.toggles

import com.mi.selletec.strategy.local.recall.RecallConfig
import kotlin.coroutines.EmptyCoroutineContext
import kotlinx.coroutines.runBlocking
import app.util4.Logger2
import app.recall.VocabularyToggleRecaller
import app.toggle.ToggleItem

internal abstract class ToggleVocabularyMatcher {
    companion object {
        /**
         * 调用 ToggleRecaller 的 recall 方法，找出与查询词匹配的开关
         * @param query 输入查询词
         * @param toggles 现有开关列表
         * @return 所有匹配到的开关
         */
        @JvmStatic
        fun matchToggles(
            query: String?,
            toggles: ArrayList<ToggleItem>?,
        ): ArrayList<ToggleItem> {
            val result = ArrayList<ToggleItem>()
            // A null query or a null or empty toggle list returns an empty list without touching
            // the recall configuration.
            if (toggles.isNullOrEmpty() || query == null) return result

            val recallResults = ArrayList<ToggleItem>()
            try {
                // Takes the first VocabularyToggleRecaller in the strategy list stored under key
                // 61; a missing list or recaller logs an error and returns an empty list.
                val recaller =
                    (RecallConfig.getRecallStrategies()[61] as List<*>?)
                        ?.find {
                            it is VocabularyToggleRecaller
                        } as? VocabularyToggleRecaller
                if (recaller == null) {
                    Logger2.logError("ToggleVocabularyManager", "ToggleVocabularyRecaller not found")
                    return result
                }
                // runBlocking blocks the calling thread until the recaller's suspend query
                // finishes.
                recallResults.addAll(runBlocking(EmptyCoroutineContext) {
                    recaller.query(query, toggles)
                } as Collection<ToggleItem>)
            } catch (e: Exception) {
                // An exception from the lookup or the query is only logged, so the caller gets an
                // empty list.
                Logger2.logException("ToggleVocabularyManager", e.message, e)
            }

            result.addAll(recallResults)
            return result
        }
    }
}

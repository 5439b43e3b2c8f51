/*
 * Runs all enabled search sources concurrently on one query and candidate list, then merges their
 * hits into one ranked list. Sources are kept in a shared map that both recall and the
 * enabled-name listing read.
 */
package com.mi.selletec.strategy.local.recall

import app.util4.Logger2

import app.search7.GlobalSearchHelper
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.coroutineScope
import app.search.recall.MatchItem
import app.search.recall.SearchSource

class RecallStrategyCombine(
    val name: String,
    val config: GlobalSearchHelper
) {
    /**
     * Sources keyed by string; as a ConcurrentHashMap, its values can be iterated during a recall
     * without throwing even if entries change meanwhile.
     */
    val strategies = ConcurrentHashMap<String, SearchSource>()

    suspend fun executeRecall(query: String, items: List<MatchItem>) = coroutineScope {
        // Each enabled source runs in its own child coroutine; awaitAll keeps source order, and if
        // any query throws, the whole call fails.
        val results = strategies.values
            .filter { it.isEnabled() }
            .map { async { it.query(query, items) } }
            .awaitAll()
        mergeResults(results)
    }

    fun getEnabledNames(): String {
        return strategies.values.filter { it.isEnabled() }
            .joinToString(",") { it.getName() }
    }

    /**
     * Hits A(group g, 0.9), B(g, 0.4) and C(h, 0.7) merge to [A, C].
     */
    private fun mergeResults(results: List<List<MatchItem>>): List<MatchItem> {
        val items = ArrayList<MatchItem>()
        val costTime = System.currentTimeMillis()
        // Keep the best-scoring item of each group, highest scores first
        items.addAll(
            results.flatten()
                .groupBy(MatchItem::getGroupByString)
                .mapNotNull { group ->
                    group.value.maxByOrNull { candidate ->
                        candidate.matchScore
                    }
                }.sortedByDescending(MatchItem::getMatchScore)
        )
        Logger2.d("WeightedMerger", "mergeResults cost ${System.currentTimeMillis() - costTime} ms")
        return items
    }

}

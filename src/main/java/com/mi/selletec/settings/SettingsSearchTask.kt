/*
 * Runs one settings search on the dispatcher. It takes matches either from a direct DAO title
 * query or from the recall strategies applied to every stored setting. It then trims them to
 * limit, wraps them in a single FinderContainer, logs sorting when a logger is registered, and
 * posts the container to the callback.
 */
package com.mi.selletec.settings

import android.text.TextUtils
import app.cache2.AppCache
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.common.bean.FinderEntity
import com.mi.selletec.strategy.utils.executeStrategyBlocking
import app.dispatch6.NamedRunnable
import app.entry.AppEntry
import app.sort.api.SortLogService
import app.search.ViewAnimator
import app.sort.score.SearchScoreCalculator

class SettingsSearchTask(
    val recall: SettingsRecall, val title: String,
    val limit : Int, val callback: ViewAnimator
) : NamedRunnable {
    override fun getName(): String = "setting_search"

    override fun run() {
        var results = arrayListOf<AppEntry>()

        // Without enabled recall strategies the database is queried by title directly
        if (TextUtils.isEmpty(recall.recallEngine.getEnabledNames())) {
            // executeSearch already receives limit, so trimming below only matters on the strategy
            // path.
            SettingDbManager.database?.settingsDao().run{
                // A null DAO, or a null result, leaves results as the empty list.
                val items = this?.run { executeSearch(title, limit) }
                if (items != null) {
                    results = SettingsRecall.toSearchItems(ArrayList(items))}
                }
        } else {
            SettingDbManager.database?.settingsDao().run{
                val items = this?.run { getAllSettings() }
                if (items != null) {
                    // Every stored setting is loaded and filtered by the recall engine against the
                    // query text.
                    val tempItems = executeStrategyBlocking(title, recall.recallEngine, items)
                    results = SettingsRecall.toSearchItems(ArrayList(tempItems))
                }
            }
        }

        // Example: limit 5 with 8 matches keeps the first 5. subList returns a view of results,
        // not a copy.
        val resultItems =
        if (results.size > limit)
            results.subList(0, limit)
        else
            results

        val containers = arrayListOf<FinderContainer>()
        // All results go into one container, even when the list is empty.
        containers.add(FinderContainer(null, 30, resultItems as List<FinderEntity>))

        // Sort logging runs only when a SortLogService is registered in AppCache.
        val scorer = AppCache.cache.get(SortLogService::class.java) as SortLogService?
        if (scorer != null) {
            (scorer as SearchScoreCalculator).logSearchSort(containers)
        }

        if (containers.isEmpty()){
            callback.postResults(null)
            return
        }

        // The single container is posted even when it holds no entries.
        callback.postResults(containers)
    }
}

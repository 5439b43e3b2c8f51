/*
 * Runs one settings query as a named scheduler job, choosing between the DAO's built-in search and
 * a recall strategy applied to every stored setting. The converted list is trimmed to the limit
 * and wrapped in a single FinderContainer. A registered SearchResultSink, if present, may alter
 * that container list before the callback receives it.
 */
package com.mi.selletec.settings

import android.text.TextUtils
import com.mi.selletec.common.bean.FinderContainer
import com.mi.selletec.strategy.utils.executeStrategyBlocking
import app.lookup.InstanceRegistry
import app.settings.bean.SettingsEntity
import result.SearchResultSink
import search.SearchResultCallback
import app.dispatch6.NamedRunnable

/**
 * Search task for settings.
 *
 * - Finds matching settings
 * - Converts them to SettingsEntity
 * - Returns results via callback
 *
 * @property manager Settings manager instance
 * @property title Search query string
 * @property limit Maximum number of results
 * @property callback Result callback
 */
internal class SettingSearchTask(
    private val manager: SettingDbManager2,
    private val title: String,
    private val limit: Int,
    private val callback: SearchResultCallback,
) : NamedRunnable {
    
    override fun getName(): String = "setting_search"
    
    override fun run() {
        // Stays empty when the database or DAO is null, so the callback still fires.
        var result: List<SettingsEntity> = ArrayList()
        if (TextUtils.isEmpty(manager.settingsRecall.getEnabledNames())) {
            SettingDbManager.database?.settingsDao()?.executeSearch(title, limit)?.let {
                result = SettingDbManager2.convertBeans(ArrayList(it))
            }
        } else {
            SettingDbManager.database?.settingsDao()?.getAllSettings()?.let { allBeans ->
                result = SettingDbManager2.convertBeans(ArrayList(executeStrategyBlocking(title, manager.settingsRecall, allBeans)))
            }
        }
        // Example: limit 5 with 8 matches keeps the first 5; subList is a view over result, not a
        // copy.
        val initList = if (result.size > limit) result.subList(0, limit) else result
        val resultSet = ArrayList<FinderContainer>()
        // The container is added even when initList is empty.
        resultSet.add(FinderContainer(null, 30, initList))
        // A missing sink is skipped and the list goes out unprocessed.
        val sink = InstanceRegistry.instances[SearchResultSink::class.java] as SearchResultSink?
        sink?.process(resultSet)
        // Only reachable as empty if the sink removed the container; callers then get null instead
        // of an empty list.
        if (resultSet.isEmpty()) {
            callback.onResult(null)
        } else {
            callback.onResult(resultSet)
        }
    }
}

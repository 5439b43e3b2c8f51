/*
 * Settings search provider: init stores the task scheduler, opens private shared preferences into
 * SettingDbManager and starts initSettingsDataHandle on a background coroutine. Each search call
 * is handed to that scheduler as a SettingSearchTask, which reads recall configuration from
 * settingsRecall and converts results with convertBeans. init must run before search, because the
 * scheduler is only set there.
 */
package com.mi.selletec.settings

import android.content.Context
import com.mi.selletec.settings.bean.SettingsBean
import com.mi.selletec.strategy.local.recall.RecallStrategyCombine
import io.sentry.hints.MergedHandlers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.settings.bean.SettingsEntity
import model.SearchItem
import search.SearchCallbackProvider
import search.SearchResultCallback
import app.finder.source.TaskScheduler

class SettingDbManager2 : SearchCallbackProvider {
    /**
     * Set only by init; a search before init throws UninitializedPropertyAccessException.
     */
    lateinit var scheduler: TaskScheduler
    /**
     * SettingSearchTask reads this: if no names are enabled it uses the DAO's own search,
     * otherwise it ranks all settings through this strategy.
     */
    val settingsRecall = RecallStrategyCombine("settings_recall", MergedHandlers(18))
    override fun search(
        context: Context,
        title: String,
        limit: Int,
        callback: SearchResultCallback
    ) {
        scheduler.execute(
            SettingSearchTask(this, title, limit, callback)
        )
    }

    override fun onEmptyResult(position: Int, items: List<Any>, count: Int, callback: SearchResultCallback?) {
        // An empty result is reported as null, not as an empty list.
        callback?.onResult(null)
    }

    fun init(context: Context, scheduler: TaskScheduler) {
        this.scheduler = scheduler
        SettingDbManager.preferences = context.getSharedPreferences("Selletec_Settings", 0)
        // init returns without waiting for this data setup, so a search can run before it
        // completes.
        GlobalScope.launch(Dispatchers.Default) {
            initSettingsDataHandle(context)
        }
    }

    companion object {
        fun convertBeans(set: ArrayList<SearchItem>): ArrayList<SettingsEntity> {
            val arrayList = ArrayList<SettingsEntity>()
            if (set.isNotEmpty()) {
                for (searchItem in set) {
                    val markedEntity = SettingsEntity()
                    // Every item must be a SettingsBean; any other SearchItem throws
                    // ClassCastException here.
                    markedEntity.text1 = (searchItem as SettingsBean).title
                    markedEntity.text2 = searchItem.path
                    markedEntity.intent = searchItem.intent
                    arrayList.add(markedEntity)
                }
            }
            // Empty input gives an empty list.
            return arrayList
        }
    }
}

/*
 * Serves settings search: attach stores the task engine, opens the shared preferences and builds
 * the Room database in the background, and loadSearchItems then hands each query to that engine as
 * a SettingSearchTask. convertToItems turns settings beans into card items, and onResults answers
 * with null.
 */
package com.mi.selletec.settings

import android.content.Context
import androidx.room.Room
import androidx.work.impl.model.f_2
import app.drag.callback.SearchResultHolder
import c6.TaskEngine
import com.mi.ai.search.business.answers.database.AlteFenDatabaseCallback
import com.mi.selletec.settings.bean.SettingsBean
import com.mi.selletec.strategy.local.recall.RecallBucket
import app.search4.ResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import w6.SettingCardItem

class SettingSearchProvider : ResultCallback {
    lateinit var engine: TaskEngine
    val recallStrategy = RecallBucket(
        "settings_recall", f_2(20)
    )

    companion object {

        // Copies each bean's title, path and intent into a new SettingCardItem, keeping input
        // order; an empty input gives an empty list.
        fun convertToItems(
            bodyContent: ArrayList<SettingsBean>
        ): ArrayList<SettingCardItem?> {
            val contentList: ArrayList<SettingCardItem?> = ArrayList()
            if (bodyContent.isNotEmpty()) {
                bodyContent.forEach {
                    val title = it.title
                    val path = it.path
                    val intent = it.intent
                    contentList.add(
                        SettingCardItem(
                            title, path, intent
                        )
                    )
                }
            }
            return contentList
        }
    }

    override fun onResults(type: Int, items: List<*>, maxCount: Int, callback: SearchResultHolder?) {
        // The incoming type, items and maxCount are ignored; nothing happens when callback is
        // null.
        callback?.setResults(null)
    }

    override fun loadSearchItems(
        context: Context, title: String, maxCount: Int, callback: SearchResultHolder
    ) {
        // Relies on attach having set engine first; reading the lateinit property earlier throws
        // UninitializedPropertyAccessException.
        engine.submit(SettingSearchTask(this, title, maxCount, callback))
    }

    /**
     * Must run before loadSearchItems, which needs engine, and before UpdateSettingsWorker, which
     * needs preferences.
     */
    fun attach(context: Context, taskEngine: TaskEngine) {
        this.engine = taskEngine
        SettingDbManager.preferences = context.getSharedPreferences("Selletec_Settings", Context.MODE_PRIVATE)
        // The database is built on the IO dispatcher, so attach returns before it is assigned.
        GlobalScope.launch(Dispatchers.Default) {
            withContext(Dispatchers.IO) {
                SettingDbManager.database = Room.databaseBuilder(
                    context, SettingsDataBase::class.java, "setting.db"
                ).allowMainThreadQueries().addCallback(AlteFenDatabaseCallback(1)).build()
            }
        }
    }
}

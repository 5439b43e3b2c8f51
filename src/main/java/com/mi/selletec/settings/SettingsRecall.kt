/*
 * Serves settings search requests by passing a SettingsSearchTask to the TaskDispatcher, and
 * converts matched SettingsBean items into AppEntry rows. initSettingsDataHandle must run before
 * search. It stores the dispatcher, calls initSettingsDB, sets SettingDbManager.preferences and
 * starts a background refresh of the settings database.
 */
package com.mi.selletec.settings

import android.content.Context
import com.mi.selletec.settings.bean.SettingsBean
import com.mi.selletec.strategy.local.recall.RecallStrategyCombine
import app.dispatch6.TaskDispatcher
import app.entry.AppEntry
import app.search7.GlobalSearchHelper
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import app.search.recall.MatchItem
import app.search.ResultListener
import app.search.ViewAnimator

class SettingsRecall : ResultListener {
    companion object {
        /**
         * Every element must be a SettingsBean, or the cast throws ClassCastException. Title
         * becomes text1, path becomes text2 and intent becomes uniqueId; empty input returns an
         * empty list.
         */
        fun toSearchItems(items: ArrayList<MatchItem>) : ArrayList<AppEntry> {
            val matchItems = ArrayList<AppEntry>()

            if (items.isNotEmpty()) {
                for (item in items) {
                    val settingsBean: SettingsBean = item as SettingsBean
                    val text1 = settingsBean.title
                    val text2 = settingsBean.path
                    val uniqueId = settingsBean.intent
                    val appItem = AppEntry()
                    appItem.text1 = text1
                    appItem.text2 = text2
                    appItem.uniqueId = uniqueId
                    matchItems.add(appItem)
                }
            }
            return matchItems
        }
    }

    val recallEngine: RecallStrategyCombine = RecallStrategyCombine("settings_recall", GlobalSearchHelper())
    /**
     * Set by initSettingsDataHandle; calling search before that throws
     * UninitializedPropertyAccessException.
     */
    lateinit var searchCallback: TaskDispatcher

    override fun search(context: Context, str: String, limit: Int, callback: ViewAnimator) {
        searchCallback.execute(
            SettingsSearchTask(this, str, limit, callback)
        )
    }

    /**
     * Ignores kind, items and version and posts null results, doing nothing when callback is null.
     */
    override fun notifyResults(kind: Int, items: List<*>, version: Int, callback: ViewAnimator?) {
        callback?.postResults(null)
    }

    fun initSettingsDataHandle(context: Context, callback: TaskDispatcher) {
        searchCallback = callback
        initSettingsDB(context)
        SettingDbManager.preferences = context.getSharedPreferences(
            "Selletec_Settings",
            Context.MODE_PRIVATE
        )
        // Settings data is loaded in the background
        GlobalScope.launch(Dispatchers.Default) {
            // launch returns at once, so searches that run before the refresh ends read whatever
            // the database already held.
            SettingDbManager.updateSettingDb(context)
        }
    }
}
